/*
 * Turns failed network calls into ErrorModel values and delivers each to an ErrorListener with an
 * integer type, 0 or 2. handleSignInError is the main entry. When its feature flag is on, it first
 * reports a parsed server error body. Otherwise it fills ErrorCache from the Firestore "Errors"
 * collection if the cache is empty, storing one JSON string per document id. Then
 * handleNetworkFailure routes by exception type, and HTTP failures look up the per-API ErrorConfig
 * by status family and code. When the flag is off or the Firestore fetch fails, reportFailure uses
 * only the hardcoded messages. Config is re-parsed from the shared ErrorCache on every lookup.
 */
package com.raldevan.mobile.phase2.error.model

import com.raldevan.mobile.api.models.UpdateApiErrorResponse
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ErrorUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException as RxHttpException
import java.io.IOException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import app.logging.DebugLogger
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import app.mandatoryupdate.logging.MandatoryUpdateErrorLogger

object ErrorHandler {
    /**
     * Section of an ErrorConfig that maps exception names from exceptionName to models.
     */
    private const val ERROR_JSON_KEY = "Exception"

    /**
     * Reads the "time_based_maintenance" entry as an ErrorCodeMap and picks "3amTo9pm" when
     * isWithinServiceHours is true, else "9pmTo3am". A parse exception is logged and treated as
     * missing, and a missing model falls back to buildScheduledMaintenanceError, which makes the
     * same hours split.
     */
    private fun getTimeBasedMaintenanceError(): ErrorModel {
        val rawError = ErrorCache.getInstance().get(toConfigKey("time_based_maintenance"))
        val errorModel =
            try {
                // Gson returns null for a null string, so an absent cache entry reaches the
                // fallback through errorCodeMap?.
                val errorCodeMap = Gson().fromJson(rawError, ErrorCodeMap::class.java)
                if (CommonUtils.isWithinServiceHours()) {
                    errorCodeMap?.get("3amTo9pm")
                } else {
                    errorCodeMap?.get("9pmTo3am")
                }
            } catch (exception: Exception) {
                DebugLogger.logDebug("ParentPresenter", exception.toString())
                null
            }
        if (errorModel == null) {
            return buildScheduledMaintenanceError()
        }
        return errorModel
    }

    /**
     * Always reports type 0 with the default model, the same as notifyUnknownError.
     */
    @JvmStatic
    fun notifyGenericError(errorListener: ErrorListener) {
        errorListener.onError(
            0,
            buildDefaultError(),
        )
    }

    /**
     * Used for JsonParseException on the Firestore path; returns buildMaintenanceError when there
     * is no config, no "Exception" section or no entry for the name.
     */
    private fun getErrorForException(apiName: String, exception: Throwable): ErrorModel {
        val config = loadErrorConfig(apiName)
        val errorModel = findExceptionError(exception, config)

        if (errorModel == null) {
            return buildMaintenanceError()
        }
        return errorModel
    }

    private fun loadErrorConfig(apiName: String): ErrorConfig? {
        // The per-API document wins; the "default" document is read only when the API's entry is
        // null.
        val rawError = ErrorCache.getInstance().get(toConfigKey(apiName)) ?: ErrorCache.getInstance().get(toConfigKey("default"))

        // Malformed JSON yields null instead of throwing, so callers treat it the same as having
        // no config.
        return try {
            Gson().fromJson(rawError, ErrorConfig::class.java)
        } catch (exception: Exception) {
            null
        }
    }

    private fun findExceptionError(exception: Throwable, config: ErrorConfig?): ErrorModel? {
        // Unlisted exceptions give the key "", which matches only if the config has an empty-named
        // entry.
        return config?.get(ERROR_JSON_KEY)?.get(exceptionName(exception))
    }

    /**
     * Order matters because the two specific SSL exceptions extend SSLException, which extends
     * IOException. Checking IOException first would map every SSL failure to "IOException".
     */
    private fun exceptionName(exception: Throwable): String = when (exception) {
        is SSLPeerUnverifiedException -> "SSLPeerUnverifiedException"
        is JsonParseException -> "JsonParseException"
        is SSLHandshakeException -> "SSLHandshakeException"
        is SSLException -> "SSLException"
        is IOException -> "IOException"
        else -> ""
    }

    /**
     * Fallback for a null response or an unrecognised throwable; it carries no response code.
     */
    fun buildDefaultError(): ErrorModel {
        return ErrorModel.Builder()
            .setTitle("Problem Processing Your Request")
            .setMessage("We were unable to process your request. Please try again later.")
            .build()
    }

    fun buildUpdateRequiredError(): ErrorModel {
        return ErrorModel.Builder()
            .setTitle("It's Time for an Update")
            .setMessage("We’ve made some important changes to improve your experience. Update now to continue using the Example Lending Mobile App.")
            .setSecondaryMessage("Having trouble updating?")
            .build()
    }

    @JvmStatic
    fun notifyUnknownError(errorListener: ErrorListener) {
        errorListener.onError(
            0,
            buildDefaultError(),
        )
    }

    /**
     * For a 404 this reads config["4XX"]["404"] and sets its secondaryMessage to "Response Code:
     * 404". A null response returns null before the config is touched.
     */
    private fun findExactStatusError(response: Response<*>?, config: ErrorConfig?): ErrorModel? {
        val statusFamily = response?.let { "${it.code() / 100}XX" } ?: return null

        return config?.get(statusFamily)?.get(response.code().toString())?.apply {
            secondaryMessage = describeResponseCode(response)
        }
    }

    /**
     * Same family lookup as findExactStatusError, but under the "default" key, so one entry covers
     * every code in, say, 5XX.
     */
    private fun findDefaultStatusError(response: Response<*>?, config: ErrorConfig?): ErrorModel? {
        val statusFamily = response?.let { "${it.code() / 100}XX" } ?: return null

        return config?.get(statusFamily)?.get("default")?.apply {
            secondaryMessage = describeResponseCode(response)
        }
    }

    private fun describeResponseCode(response: Response<*>?): String? {
        return response?.let { "Response Code: ${it.code()}" }
    }

    /**
     * Fetches the whole collection once and returns a Play services Task, whose listeners added
     * without an executor run on the main thread.
     */
    private fun fetchFirestoreErrors(): Task<QuerySnapshot> {
        return FirebaseFirestore.getInstance().collection("Errors").get()
    }

    /**
     * The callback is run only for SSLPeerUnverifiedException and SSLHandshakeException. For the
     * other cases the listener alone is notified. After a Firestore fetch, that notification
     * arrives asynchronously.
     */
    @JvmStatic
    fun handleSignInError(
        apiName: String,
        errorListener: ErrorListener,
        throwable: Throwable,
        callback: (() -> Unit)? = null,
    ) {
        if (ApptimizeFlags.isFeatureFlagOn("fetch_signin_error_firebase")) {
            // Non-null only for the two HTTP exception types whose error body parsed.
            parseUpdateError(throwable)?.let { apiErrorResponse ->
                if (shouldFallBack(throwable, apiErrorResponse)) {
                    errorListener.onError(
                        0,
                        buildApiError(
                            apiErrorResponse,
                            (throwable as? HttpException)?.response() ?: (throwable as? RxHttpException)?.response(),
                        ),
                    )
                    return
                }
            }

            // The cache is filled at most once while it stays non-empty; later calls reuse it
            // without refetching.
            if (ErrorCache.getInstance().isEmpty()) {
                fetchFirestoreErrors()
                    .addOnSuccessListener { snapshot ->
                        cacheFirestoreErrors(snapshot)
                        handleNetworkFailure(apiName, errorListener, throwable, callback)
                    }
                    .addOnFailureListener { error ->
                        reportFailure(apiName, errorListener, throwable, callback)
                    }
            } else {
                handleNetworkFailure(apiName, errorListener, throwable, callback)
            }
        } else {
            reportFailure(apiName, errorListener, throwable, callback)
        }
    }

    /**
     * Returns null for non-HTTP throwables and for bodies that ApiErrorUtils cannot parse.
     */
    private fun parseUpdateError(throwable: Throwable): UpdateApiErrorResponse? {
        val responseBody = when (throwable) {
            is RxHttpException -> ApiErrorUtils.parseApiErrorResponse(throwable.response()?.errorBody())
            is HttpException -> ApiErrorUtils.parseApiErrorResponse(throwable.response()?.errorBody(), true)
            else -> null
        }

        return responseBody
    }

    @Suppress("TooGenericExceptionCaught")
    private fun shouldFallBack(
        throwable: Throwable,
        apiErrorResponse: UpdateApiErrorResponse?,
    ): Boolean {
        // Only reached after parseUpdateError succeeded, so the throwable is one of the two HTTP
        // types. Any exception from the cast or the response yields false.
        return try {
            val response = when (throwable) {
                is HttpException -> throwable.response()
                else -> (throwable as RxHttpException).response()
            }
            val statusCode = response?.code() ?: 0
            // A 400 with a parsed body returns true, and a 410 returns false. A null response
            // gives statusCode 0, which still counts as fallback.
            apiErrorResponse != null && statusCode != 410 && statusCode != 503
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Firestore-backed routing, used once the cache is known to be filled.
     */
    private fun handleNetworkFailure(
        apiName: String,
        errorListener: ErrorListener,
        throwable: Throwable,
        callback: (() -> Unit)?,
    ) {
        when {
            throwable is RxHttpException -> {
                handleHttpFailure(apiName, errorListener, throwable.response(), throwable)
            }

            throwable is HttpException -> {
                handleHttpFailure(apiName, errorListener, throwable.response(), throwable)
            }

            throwable is JsonParseException -> {
                errorListener.onError(2, getErrorForException(apiName, throwable))
            }

            // These failures are logged as a MandatoryUpdateError, shown as the default error, and
            // then the caller's callback runs.
            throwable is SSLPeerUnverifiedException || throwable is SSLHandshakeException -> {
                MandatoryUpdateErrorLogger.reportError(MandatoryUpdateError(commandName = apiName, exception = throwable))
                errorListener.onError(0, buildDefaultError())
                callback?.invoke()
            }

            // Any remaining IOException, with SSL subclasses already handled above, is shown as a
            // time-based maintenance message of type 2.
            throwable is IOException -> {
                errorListener.onError(2, getTimeBasedMaintenanceError())
            }

            else -> {
                errorListener.onError(
                    0,
                    buildDefaultError(),
                )
            }
        }
    }

    /**
     * Branch order matters. The HTML check comes before the 401 check, so a 401 with an HTML body
     * is shown as maintenance rather than a configured error.
     */
    private fun handleHttpFailure(
        apiName: String,
        errorListener: ErrorListener,
        response: Response<*>?,
        throwable: Throwable,
    ) {
        when {
            response == null -> {
                errorListener.onError(0, buildDefaultError())
            }

            response.code() == 410 -> {
                MandatoryUpdateErrorLogger.reportError(MandatoryUpdateError(commandName = apiName, exception = throwable))
                // Passing true restricts the lookup to the status family's "default" entry,
                // ignoring the body and any exact-code entry.
                dispatchConfiguredError(apiName, errorListener, response, throwable, true)
            }

            response.code() == 503 -> {
                // A 503 uses the configured 5XX entry, exact code first and then the family
                // default, else buildMaintenanceError. No HTML check applies here.
                errorListener.onError(2, getApiErrorForResponse(apiName, response))
            }

            ErrorUtils.isHtmlResponse(response) == true -> errorListener.onError(2, getTimeBasedMaintenanceError())

            response.code() == 401 -> {
                dispatchConfiguredError(apiName, errorListener, response, throwable, true)
            }

            else -> dispatchConfiguredError(apiName, errorListener, response, throwable)
        }
    }

    /**
     * Without a usable config, the hardcoded dispatchFallbackError handles the response instead,
     * so the listener is still notified exactly once.
     */
    private fun dispatchConfiguredError(
        apiName: String,
        errorListener: ErrorListener,
        response: Response<*>,
        throwable: Throwable,
        genericErrorMessage: Boolean = false,
    ) {
        val firestoreResponse = loadErrorConfig(apiName)
        if (firestoreResponse == null) {
            dispatchFallbackError(apiName, errorListener, response, throwable)
            return
        }
        errorListener.onError(
            0,
            resolveError(firestoreResponse, response, genericErrorMessage),
        )
    }

    /**
     * In generic mode only the family default or a generic error applies. Otherwise the first
     * non-null of: parsed body message, exact code entry, family default, generic error. For a 422
     * whose body fails to parse and a config holding only {"4XX":{"default":…}}, the family
     * default is returned with "Response Code: 422".
     */
    private fun resolveError(
        firestoreResponse: ErrorConfig?,
        response: Response<*>,
        genericErrorMessage: Boolean,
    ): ErrorModel {
        return when {
            genericErrorMessage -> {
                findDefaultStatusError(response, firestoreResponse) ?: buildGenericError(response)
            }

            else -> {
                ApiErrorUtils.parseApiErrorResponse(response.errorBody())?.let { buildApiError(it, response) }
                    ?: findExactStatusError(response, firestoreResponse)
                    ?: findDefaultStatusError(response, firestoreResponse)
                    ?: buildGenericError(response)
            }
        }
    }

    /**
     * Uses the server-supplied message when the body parses, otherwise the generic model with the
     * response code.
     */
    private fun buildErrorFromBody(response: Response<*>): ErrorModel {
        val parsedError = ApiErrorUtils.parseApiErrorResponse(response.errorBody())
        return parsedError?.let { buildApiError(it, response) } ?: buildGenericError(response)
    }

    /**
     * The secondary message is "Response Code: N", or an empty string when the response is null.
     */
    private fun buildGenericError(response: Response<*>?): ErrorModel {
        return ErrorModel.Builder()
            .setTitle("Problem Processing Your Request")
            .setMessage("We're unable to process your request.\nPlease try again later.")
            .setSecondaryMessage(describeResponseCode(response).orEmpty())
            .build()
    }

    /**
     * Hardcoded equivalent of handleHttpFailure. A 410 is logged and shown as generic, a 503 and
     * an HTML body become type 2 maintenance, and anything else is built from the body.
     */
    private fun dispatchFallbackError(
        apiName: String,
        errorListener: ErrorListener,
        response: Response<*>?,
        throwable: Throwable,
    ) {
        when {
            response == null -> errorListener.onError(0, buildDefaultError())
            response.code() == 410 -> {
                MandatoryUpdateErrorLogger.reportError(MandatoryUpdateError(commandName = apiName, exception = throwable))
                errorListener.onError(0, buildGenericError(response))
            }
            response.code() == 503 -> {
                errorListener.onError(2, buildMaintenanceError())
            }
            ErrorUtils.isHtmlResponse(response) == true -> errorListener.onError(2, buildScheduledMaintenanceError())
            else -> errorListener.onError(0, buildErrorFromBody(response))
        }
    }

    private fun buildMaintenanceError(): ErrorModel {
        return ErrorModel.Builder()
            .setTitle("Under Maintenance")
            .setMessage("Our app is currently unavailable because we’re working on improvements.")
            .setSecondaryMessage("We apologize for the inconvenience. Please try again later or sign in at examplelending.example with your Username and Password to view your account or make a payment.")
            .build()
    }

    /**
     * Same title in both branches; only the wording of the message and secondary message depends
     * on isWithinServiceHours.
     */
    private fun buildScheduledMaintenanceError(): ErrorModel {
        return if (CommonUtils.isWithinServiceHours()) {
            ErrorModel.Builder()
                .setTitle("Under Maintenance")
                .setMessage("Looks like we’re experiencing technical difficulties. We're working to resolve the issue and apologize for the inconvenience.")
                .setSecondaryMessage("Please try again later or sign in at examplelending.example with your Username and Password to view your account or make a payment")
                .build()
        } else {
            ErrorModel.Builder()
                .setTitle("Under Maintenance")
                .setMessage("Our app is currently unavailable because we’re working on improvements.")
                .setSecondaryMessage("We apologize for the inconvenience. Please try again later or sign in at examplelending.example with your Username and Password to view your account or make a payment")
                .build()
        }
    }

    /**
     * The title is fixed. The message comes from the server body or is empty, and the secondary
     * message carries the response code when there is a response.
     */
    private fun buildApiError(
        apiErrorResponse: UpdateApiErrorResponse?,
        response: Response<*>?,
    ): ErrorModel {
        return ErrorModel.Builder()
            .setTitle("Problem Processing Your Request")
            .setMessage(apiErrorResponse?.message.orEmpty())
            .setSecondaryMessage(describeResponseCode(response))
            .build()
    }

    /**
     * Same exact-then-default lookup as findExactStatusError and findDefaultStatusError, but it
     * leaves secondaryMessage as configured.
     */
    fun getApiErrorForResponse(
        apiName: String,
        response: Response<*>,
    ): ErrorModel {
        val firestoreResponse = loadErrorConfig(apiName)

        val statusFamily = "${response.code() / 100}XX"

        val error = firestoreResponse?.get(statusFamily)?.get(response.code().toString())
            ?: firestoreResponse?.get(statusFamily)?.get("default")
        return error ?: buildMaintenanceError()
    }

    /**
     * Returns its input unchanged, so cache keys equal the Firestore document ids and the literal
     * names "default" and "time_based_maintenance".
     */
    private fun toConfigKey(rawApiName: String): String {
        return rawApiName
    }

    /**
     * Uses no Firestore data at all. Maintenance cases are reported as type 2 and the rest as type
     * 0. As on the Firestore path, the callback runs only for the two SSL exceptions.
     */
    @JvmStatic
    fun reportFailure(
        apiName: String,
        errorListener: ErrorListener,
        throwable: Throwable,
        callback: (() -> Unit)? = null,
    ) {
        when {
            throwable is RxHttpException -> dispatchFallbackError(apiName, errorListener, throwable.response(), throwable)
            throwable is HttpException -> dispatchFallbackError(apiName, errorListener, throwable.response(), throwable)
            throwable is JsonParseException -> errorListener.onError(2, buildMaintenanceError())
            throwable is SSLPeerUnverifiedException || throwable is SSLHandshakeException -> {
                errorListener.onError(0, buildDefaultError())
                callback?.invoke()
            }
            throwable is IOException -> errorListener.onError(2, buildScheduledMaintenanceError())
            else -> errorListener.onError(0, buildDefaultError())
        }
    }

    /**
     * Each document's fields are serialised to a JSON string under its id. These strings are later
     * parsed as an ErrorConfig, or as an ErrorCodeMap for the time-based maintenance entry.
     */
    private fun cacheFirestoreErrors(querySnapshot: QuerySnapshot) {
        querySnapshot.documents.forEach { document ->
            val errorConfig = JSONObject(document.data)

            val errors = errorConfig.toString()
            val apiKey = toConfigKey(document.id)

            ErrorCache.getInstance().put(apiKey, errors)
        }
    }
}
