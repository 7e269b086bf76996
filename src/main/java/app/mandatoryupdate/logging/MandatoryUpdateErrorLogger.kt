/*
 * Records mandatory-update failures as documents in a Firestore collection. reportError keeps the
 * latest error in one shared slot. When the remote feature flag is on, it writes a record with the
 * exception category, stack trace, device, OS and server details. The write's success and failure
 * callbacks both clear the slot. If the slot is empty when logging runs, a placeholder record
 * holding only an error message is written instead.
 */
package app.mandatoryupdate.logging

import android.os.Build
import android.util.Log
import com.apptimize.Apptimize
import com.raldevan.mobile.phase2.error.model.MandatoryUpdateError
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParseException
import java.io.IOException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import retrofit2.HttpException

object MandatoryUpdateErrorLogger {

    /**
     * Each report overwrites this slot. When the flag is off, the error stays here until a later
     * report replaces it.
     */
    private var pendingErrorData: MandatoryUpdateError? = null

    private fun clearPendingError(){
        pendingErrorData = null
    }

    fun reportError(errorData: MandatoryUpdateError) {
        pendingErrorData = errorData
        // The error is stored before the flag is checked, so it is kept whether or not it gets
        // logged.
        if (Apptimize.isFeatureFlagOn("log_mandatory_update_error")) {
            logPendingError()
        }
    }

    private fun logPendingError() {
        pendingErrorData?.let {
            // Order matters here. SSLPeerUnverifiedException and SSLHandshakeException extend
            // SSLException, which extends IOException. If the broader types came first, they would
            // catch the specific ones. Other exceptions fall back to toString(), which includes
            // the class name and message.
            val exceptionType = when (it.exception) {
                is SSLPeerUnverifiedException -> "SSLPeerUnverifiedException"
                is SSLHandshakeException -> "SSLHandshakeException"
                is SSLException -> "SSLException"
                is HttpException -> "HttpException"
                is JsonParseException -> "JsonParseException"
                is IOException -> "IOException"
                else -> it.exception.toString()
            }
            val exceptionStackTrace: String = Log.getStackTraceString(it.exception)
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            val osVersion = "Android ${Build.VERSION.RELEASE}"
            val apiVersion = "24.03.1 (1499)"

            val data = hashMapOf<String, Any?>(
                "source" to it.source,
                "exception_type" to exceptionType,
                "exception_stacktrace" to exceptionStackTrace,
                "device_name" to deviceName,
                "os_version" to osVersion,
                "server_status" to it.serverStatus,
                "command_name" to it.commandName,
                "api_version" to apiVersion,
                "error_message" to it.errorMessage
            )

            // The document id is the current time in milliseconds. Two writes in the same
            // millisecond therefore target one document, and set replaces its contents.
            FirebaseFirestore
                .getInstance()
                .collection("MandatoryUpdateError")
                .document(System.currentTimeMillis().toString())
                .set(data)
                .addOnSuccessListener {
                    // Clearing happens in both callbacks, so the slot is emptied whether or not
                    // the write succeeds.
                    clearPendingError()
                }
                .addOnFailureListener {
                    clearPendingError()
                }
        } ?: run {
            val data = hashMapOf<String, Any?>(
                "error_message" to "Received empty error object, hence unable to log the details."
            )
            FirebaseFirestore
                .getInstance()
                .collection("MandatoryUpdateError")
                .document(System.currentTimeMillis().toString())
                .set(data)
                .addOnSuccessListener {
                    clearPendingError()
                }
                .addOnFailureListener {
                    clearPendingError()
                }
        }
    }
}
