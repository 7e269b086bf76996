package com.raldevan.mobile.utils

import android.content.Context
import com.raldevan.mobile.R
import errorcodes.ThrowableMatcher
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import network.ApiException
import retrofit2.HttpException
import retrofit2.Response

object ErrorUtils {

    /**
     * Only tracks an analytics event under the session-timed-out category; nothing is shown here.
     */
    @JvmStatic
    fun showSessionTimedOutDialog(context: Context, apiName: String?, errorCode: Int) {
        val eventAttributes = mapOf(
                "APIName" to apiName,
                "ErrorCode" to errorCode,
                "ErrorType" to "API error"
        )

        AnalyticsHelper.trackCategoryAction(
                context,
                context.getString(R.string.session_timed_out),
                context.getString(R.string.sub_subcategory_empty),
                context.getString(R.string.sub_sub_sub_category_empty),
                eventAttributes
        )
    }

    /**
     * Only tracks an analytics event under the sign-in-error category with the given attributes.
     */
    private fun showSignInErrorDialog(context: Context, eventAttributes: Map<String, Any?>) {
        AnalyticsHelper.trackCategoryAction(
                context,
                context.getString(R.string.signin_error),
                context.getString(R.string.sub_subcategory_empty),
                context.getString(R.string.sub_sub_sub_category_empty),
                eventAttributes
        )
    }

    /**
     * Tracked only while the feature flag is on. ErrorCode is 0 for throwables getErrorCode does
     * not recognise.
     */
    @JvmStatic
    fun reportSignInError(context: Context, apiName: String, throwable: Throwable) {
        if (ApptimizeFlags.isFeatureFlagOn("sign_in_error_capturing_flag")) {
            val eventAttributes = mapOf(
                    "APIName" to apiName,
                    "ErrorCode" to getErrorCode(throwable),
                    "User Error Description" to throwable.message
            )
            showSignInErrorDialog(context, eventAttributes)
        }
    }

    /**
     * A helper utility to check is a given exception was thrown because of receiving an html error
     * page instead of the expected response from the application backend server
     * @returns null if the exception is not an ApiException or carries no content type,
     * else true if the content type in response headers contain "text/html"
     */
    @JvmStatic
    fun isHtmlHttpException(e: Throwable) =
        (e as? ApiException)?.response?.headers()?.get("Content-Type")?.contains("text/html")

    /**
     * A helper utility to check is a given Response<*> instance holds a html error page
     * instead of the expected response from the application backend server
     * @returns null if the response is null or carries no content type,
     * else true if the content type in response headers contain "text/html"
     */
    @JvmStatic
    fun isHtmlResponse(response: Response<*>?) =
        response?.headers()?.get("Content-Type")?.contains("text/html")

    /**
     * Fetch error code from the passed Throwable, can also be called
     * for instances of ApiException
     */
    @JvmStatic
    fun getErrorCode(throwable: Throwable): Int =
        when {
            // ApiException is checked first, so its own code wins over the matcher codes below.
            throwable is ApiException -> throwable.errorCode
            ThrowableMatcher.matches(101, throwable) -> 101
            ThrowableMatcher.matches(102, throwable) -> 102
            else -> 0
        }

    /**
     * Check if the API request returned a status 410 (GONE) or failed with an SSL error
     */
    @JvmStatic
    fun isGoneError(e: Throwable): Boolean {
        // SSL handshake and peer-verification failures are grouped with 410 as "gone".
        if (e is SSLPeerUnverifiedException || e is SSLHandshakeException) {
            return true
        } else {
            // Both the ApiException and Retrofit HttpException forms are checked. Any other
            // throwable, or one without a response, falls through to false.
            val apiException = e as? ApiException
            if (apiException?.response?.code() == 410) {
                return true
            } else {
                val httpException = e as? HttpException
                if (httpException?.response()?.code() == 410) {
                    return true
                }
            }
            return false
        }
    }

    /*
    * check if api returns 503
    * */
    @JvmStatic
    fun isServiceUnavailableError(e: Throwable): Boolean {
        // As in isGoneError, both exception types are checked; no response means false.
        val apiException = e as? ApiException

        if (apiException?.response?.code() == 503) {
            return true
        }

        val httpException = e as? HttpException

        if (httpException?.response()?.code() == 503) {
            return true
        }

        return false
    }

    /**
     * Check if the API request returned a status 403 (FORBIDDEN) or 503 (SERVICE UNAVAILABLE)
     */
    @JvmStatic
    fun isForbiddenOrUnavailable(error: Throwable): Boolean {
        // Only ApiException is inspected here, so an HttpException with 403 or 503 returns false.
        if (error is ApiException) {
            val statusCode = error.response?.code()

            if (statusCode == 403 || statusCode == 503) {
                return true
            }
        }

        return false
    }
}
