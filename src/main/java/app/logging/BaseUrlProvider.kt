/*
 * Resolves the API base URL from preferences, seeding a built-in fallback once per process and
 * letting a non-empty TEMP_BASE_URL take precedence.
 */
package app.logging

object BaseUrlProvider {

    private var fallbackApplied = false

    val baseUrl: String
        get() {
            val fallback = "https://www.lenderweb.example/jumphost/api/"

            // The flag lives only in memory, so the first read in each process overwrites any
            // stored BASE_URL with the fallback.
            if(fallbackApplied == false) {
                AppPreferences.putString("BASE_URL", fallback)
                fallbackApplied = true
            }

            // A non-empty TEMP_BASE_URL overrides the stored BASE_URL
            val tempBaseUrl = AppPreferences.getString("TEMP_BASE_URL")

            if (tempBaseUrl != null && tempBaseUrl.length > 0) {
                AppPreferences.putString("BASE_URL", tempBaseUrl + "jumphost/api/")
            }

            val baseUrlValue = AppPreferences.getString("BASE_URL")

            // Order: non-empty TEMP_BASE_URL, then stored BASE_URL, then the fallback.
            return tempBaseUrl?.takeIf { it.isNotEmpty() } ?: baseUrlValue ?: fallback
        }
}
