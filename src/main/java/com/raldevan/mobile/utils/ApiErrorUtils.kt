package com.raldevan.mobile.utils

import com.google.gson.Gson
import com.raldevan.mobile.api.models.UpdateApiErrorResponse
import app.logging.DebugLogger
import okhttp3.ResponseBody

/**
 * The messages shown for failed requests, and the error body of a failed update.
 */
object ApiErrorUtils {

    private const val GENERIC_ERROR = "We were unable to process your request. Please try again."

    @JvmStatic
    fun getGenericErrorMessage(): String = GENERIC_ERROR

    /**
     * The message for an HTTP status code; 0 (or any code not listed) gives the generic message.
     */
    @JvmStatic
    fun getErrorMessageForCode(code: Int): String =
        when (code) {
            400 -> "The request was not valid. Please check your entries and try again."
            401, 403 -> "Your session has expired. Please sign in again."
            404 -> "The requested information was not found."
            408, 504 -> "The request timed out. Please try again."
            in 500..599 -> "The service is temporarily unavailable. Please try again later."
            else -> GENERIC_ERROR
        }

    @JvmStatic
    fun getErrorMessage(code: Int): String = getErrorMessageForCode(code)

    /**
     * Reads the body as an [UpdateApiErrorResponse]; null when there is no body or it does not
     * parse. With [keepBody] the body is read from a peeked copy, so it can still be read later.
     */
    @JvmStatic
    @JvmOverloads
    fun parseApiErrorResponse(body: ResponseBody?, keepBody: Boolean = false): UpdateApiErrorResponse? {
        if (body == null) {
            return null
        }
        return try {
            val json = if (keepBody) body.source().peek().readUtf8() else body.string()
            Gson().fromJson(json, UpdateApiErrorResponse::class.java)
        } catch (e: Exception) {
            DebugLogger.logInfo("ApiErrorUtils", e.message)
            null
        }
    }
}
