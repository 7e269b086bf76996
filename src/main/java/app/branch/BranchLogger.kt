/*
 * Sends SDK log messages to Android's Log under one fixed tag, gated by a process-wide enabled
 * flag that setEnabled toggles. debug, verbose and warn print only while the flag is on; error and
 * info print whenever their message is non-empty.
 */
package app.branch

import android.util.Log
import app.logging.LogCallback

object BranchLogger {
    /**
     * Starts off, so debug, verbose and warn stay silent until setEnabled(true) is called.
     */
    private var isEnabled = false


    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    @JvmStatic
    fun debug(message: String?) {
        if (isEnabled && !message.isNullOrEmpty() && !isSuppressed()) {
            Log.d("BranchSDK", message)
        }
    }

    @JvmStatic
    fun error(message: String, ex: Exception?) {
        if (message.isNotEmpty() && !isSuppressed()) {
            Log.e("BranchSDK", message, ex)
        }
    }

    @JvmStatic
    fun info(message: String) {
        if (message.isNotEmpty() && !isSuppressed()) {
            Log.i("BranchSDK", message)
        }
    }

    @JvmStatic
    fun verbose(message: String) {
        if (isEnabled && message.isNotEmpty() && !isSuppressed()) {
            Log.v("BranchSDK", message)
        }
    }

    @JvmStatic
    fun warn(message: String) {
        if (isEnabled && message.isNotEmpty() && !isSuppressed()) {
            Log.w("BranchSDK", message)
        }
    }

    @JvmStatic
    fun setLogCallback(callback: LogCallback?) {

    }

    private fun isSuppressed(): Boolean {
        return false
    }

}
