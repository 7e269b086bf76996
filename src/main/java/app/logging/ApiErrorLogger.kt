/*
 * Puts an API's name, error code and a fixed error type label into a map.
 */
package app.logging

import android.content.Context

object ApiErrorLogger {

    @JvmStatic
    fun logApiError(context: Context, apiName: String?, errorCode: Int) {
        mapOf(
            "APIName" to apiName,
            "ErrorCode" to errorCode,
            "ErrorType" to "API error"
        )
    }
}
