/*
 * Gives subclasses shared error reporting, status bar styling and phone calling. Errors from
 * handleThrowable and handleResponse all end in a snackbar with a generic message. callNumber,
 * onRequestPermissionsResult and dialPhone share pendingCallNumber, so a call can resume after the
 * permission prompt.
 */
package app.base2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.logging.DebugLogger
import app.ui.base2.ParentActivity
import com.raldevan.mobile.phase2.base.ResponseErrorHandler
import com.raldevan.mobile.utils.UiStyleHelper
import network.ApiException2
import retrofit2.Response

/**
 * Subclasses share this snackbar error handling. A call is placed only while CALL_PHONE is
 * granted; a number asked for before that is dialed once the permission result comes back granted.
 */
abstract class BaseActivity :
    ParentActivity(),
    ResponseErrorHandler {

    /**
     * Written only by callNumber when permission is missing, and read when the permission result
     * arrives.
     */
    private var pendingCallNumber: String? = null

    /**
     * Both branches report the throwable as handled. API errors are routed through handleResponse,
     * and any other throwable shows the generic message directly.
     */
    override fun handleThrowable(throwable: Throwable?): Boolean {
        if (throwable is ApiException2) {
            // The cast is unchecked because of generic type erasure; it matches handleResponse's
            // parameter type.
            @Suppress("UNCHECKED_CAST")
            return handleResponse(throwable.response() as Response<Any>?)
        } else {
            showErrorMessage("We were unable to process your request. Please try again.")
            return true
        }
    }

    override fun showErrorMessage(message: String?) {
        showSnackbar(message)
    }

    /**
     * The response is never inspected, so any response, including null, gets the same message.
     */
    override fun handleResponse(response: Response<Any>?): Boolean {
        showSnackbar("We were unable to process your request. Please try again.")
        return true
    }

    /**
     * colorId is turned into a hex string before it is applied, and isLight defaults to true.
     * Nothing happens while the activity has no window.
     */
    fun updateStatusBar(@ColorRes colorId: Int, isLight: Boolean = true) {
        if (window != null) {
            UiStyleHelper.applyStatusBar(this, UiStyleHelper.getColorResourceHex(colorId, this), isLight)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty grantResults, as when the request is interrupted, counts as not granted, so
            // nothing is dialed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingCallNumber?.let { dialPhone(it) }
            }
        }
    }

    /**
     * Dials at once when CALL_PHONE is granted. Otherwise the number is kept in pendingCallNumber
     * and dialed from onRequestPermissionsResult once the permission is granted.
     */
    fun callNumber(phoneNumber: String?) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            pendingCallNumber = phoneNumber
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PERMISSIONS_REQUEST_CALL_PHONE)
        } else {
            dialPhone(phoneNumber)
        }
    }

    /**
     * Null and the permission are checked again here because this is also reached from the
     * permission callback. Any exception, such as no activity handling ACTION_CALL, is only
     * logged.
     */
    private fun dialPhone(phoneNumber: String?) {
        try {
            if (null != phoneNumber && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Only the first space-separated part is dialed
                val phoneSplit = phoneNumber.split(" ").toTypedArray()
                val intent = Intent(Intent.ACTION_CALL)
                // For example, "0800 123" becomes tel:0800.
                intent.data = Uri.parse("tel:" + phoneSplit[0])
                startActivity(intent)
            }
        } catch (e: Exception) {
            DebugLogger.logInfo(TAG, e.message)
        }
    }

    companion object {
        private const val TAG = "ExternalBaseActivity"
        /**
         * onRequestPermissionsResult compares against this code to ignore permission results that
         * belong to other requests.
         */
        private const val PERMISSIONS_REQUEST_CALL_PHONE = 1
    }
}
