package config

/**
 * Okta environment the sign-in client talks to, provided by OktaModule. Fixed literals, like the
 * other base URLs.
 */
object AppConfig {

    /**
     * Keeps the trailing slash; the Okta service paths begin with a slash and replace any path.
     */
    fun getOktaBaseUrl(): String = "https://login.bank.example/"

    fun getOktaClientId(): String = clientId()

    fun clientId(): String = "YOUR_OKTA_CLIENT_ID"

    fun redirectUri(): String = "com.raldevan.mobile:/callback"

    /**
     * The authorization server id that goes in the /oauth2/{issuerId}/ paths.
     */
    fun authServer(): String = "default"
}
