package app.net.auth

import app.logging.AppPreferences
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points each request at the host of the selected environment: TEMP_BASE_URL when it is set,
 * else BASE_URL (the same order as BaseUrlProvider). Scheme, host and port come from that URL;
 * the request's path and query stay. With neither set, or one that does not parse, the request
 * goes out unchanged.
 */
class HostSelectionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val selected = selectedBaseUrl()?.toHttpUrlOrNull()
        if (selected != null) {
            val url = request.url
            if (url.scheme != selected.scheme || url.host != selected.host || url.port != selected.port) {
                val newUrl = url.newBuilder()
                    .scheme(selected.scheme)
                    .host(selected.host)
                    .port(selected.port)
                    .build()
                request = request.newBuilder().url(newUrl).build()
            }
        }
        return chain.proceed(request)
    }

    private fun selectedBaseUrl(): String? {
        val tempBaseUrl = AppPreferences.getString("TEMP_BASE_URL")
        if (!tempBaseUrl.isNullOrEmpty()) {
            return tempBaseUrl
        }
        return AppPreferences.getString("BASE_URL")?.takeIf { it.isNotEmpty() }
    }
}
