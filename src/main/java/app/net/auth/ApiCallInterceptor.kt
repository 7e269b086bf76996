/*
 * Wraps every outgoing OkHttp call: it copies the request body into a string, adds any extra
 * headers that IxleViaHelper returns for the URL, then proceeds and inspects the outcome. The body
 * copy is taken before the call so it can still be reported when the server answers 401. Response
 * headers are gathered into a map and passed back to IxleViaHelper only when it had supplied
 * request headers, so the fetch and handle calls always pair up. A 200 response stores the call
 * time when recordLastCall is set, and 403 or 503 go to the session error log behind a feature
 * flag.
 */
package app.net.auth

import android.content.Context
import app.ixlevia.IxleViaHelper
import network.ApiException2
import app.logging.ApiErrorLogger
import app.logging.AppPreferences
import app.logging.EventLogger
import app.logging.FeatureFlags
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class ApiCallInterceptor(private val appContext: Context, private var recordLastCall: Boolean = true) : Interceptor {

    /**
     * addHeader appends, so a name already on the original request ends up with two values rather
     * than being replaced.
     */
    private fun addHeaders(headers: Map<String, String>, originalRequest: Request): Request {
        val requestBuilder = originalRequest.newBuilder()
        headers.entries.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        return requestBuilder.build()
    }

    /**
     * The header read here comes from the original chain request, not the one with IxleViaHelper
     * headers, so it must already be present before this interceptor runs.
     */
    private fun logSessionFailure(chain: Interceptor.Chain, statusCode: Int) {
        if(FeatureFlags.isFeatureFlagOn("session_tracking_flag") &&
            (statusCode == 403 || statusCode == 503)) {
            ApiErrorLogger.logApiError(appContext, chain.request().headers
                    .get("X-C1B-JHCN"), statusCode)
        }
    }

    /**
     * Produces the status code, then the message if there is one, then the request URL, each
     * separated by one space; an empty message adds no extra space.
     */
    private fun describeResponse(response: Response): String {
        return response.code.toString() +
                (if (response.message.isEmpty()) ""
                else " " + response.message) + ' ' + response.request.url
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        val bufferedSink = Buffer()
        var content = ""
        // Duplex bodies and requests with no body are left unread, and content stays an empty
        // string for them.
        if (original.body != null && !original.body!!.isDuplex()) {
            original.body!!.writeTo(bufferedSink)

            val contentType = original.body!!.contentType()
            val charSet: Charset = contentType?.charset(StandardCharsets.UTF_8)
                ?: StandardCharsets.UTF_8
            content = bufferedSink.readString(charSet)
        }

        val headers = IxleViaHelper.instance.fetchRequestHeaders(original.url.toString())
        val newRequest = if(headers.isNotEmpty()) addHeaders(headers, original) else original
        val responseHeaders = HashMap<String, String>()
        var response: Response
        try {
             response = chain.proceed(newRequest)
            response.headers.names().forEach {
                response.headers[it]?.let { value ->
                    responseHeaders[it] = value
                }
            }
        } catch (ex: Exception) {
            // Only ApiException2 failures are logged, and 401 is the only code that produces an
            // event here. Every exception is rethrown, so none of the post-response steps below
            // run for a failed call.
            if(ex is ApiException2) {
                if(ex.code() == 401) {
                    EventLogger.logEvent(appContext, chain.request().headers, content, "", ex)
                }
                logSessionFailure(chain, ex.code())
            }
            throw ex
        }

        if(response.code == 200 && recordLastCall) {
            val cal = Calendar.getInstance(Locale.getDefault())
            AppPreferences.putLong("LAST_API_CALLED_TIME", cal.timeInMillis)
        }
        if(response.code == 401) {
            var httpBodyContent = ""
            val responseBody = response.body
            val source = responseBody?.source()
            // Requesting Long.MAX_VALUE buffers the whole body; reading from a clone of the buffer
            // leaves the original bytes in place, so the caller can still read the response body.
            source?.request(Long.MAX_VALUE)
            val buffer = source?.buffer
            val charset: Charset =
                responseBody?.contentType()?.charset(StandardCharsets.UTF_8)
                    ?: StandardCharsets.UTF_8

            if (buffer != null) {
                val clone = buffer.clone()
                httpBodyContent = clone?.readString(charset) ?: ""
            }
            EventLogger.logEvent(appContext, chain.request().headers, content,
                describeResponse(response), httpBodyContent)

        }
        logSessionFailure(chain, response.code)
        // Both branches key off the same headers map, so response headers are handed back only for
        // calls that got extra request headers.
        if(headers.isNotEmpty())
            IxleViaHelper.instance.handleResponseHeaders(responseHeaders)

        return response
    }
}
