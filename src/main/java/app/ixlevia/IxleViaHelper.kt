package app.ixlevia

/**
 * Holds the extra request headers that ApiCallInterceptor sends and refreshes them from the
 * headers of each reply. Only headers already held are refreshed, so it starts with none and
 * requests go out unchanged until one is set.
 */
class IxleViaHelper private constructor() {

    private val headers = LinkedHashMap<String, String>()

    fun fetchRequestHeaders(url: String): Map<String, String> {
        synchronized(headers) {
            return LinkedHashMap(headers)
        }
    }

    fun handleResponseHeaders(responseHeaders: Map<String, String>) {
        synchronized(headers) {
            for (name in headers.keys.toList()) {
                responseHeaders[name]?.let { headers[name] = it }
            }
        }
    }

    companion object {
        val instance = IxleViaHelper()
    }
}
