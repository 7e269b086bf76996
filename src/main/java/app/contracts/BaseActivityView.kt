/*
 * Declares the calls a screen answers to show messages, status dialogs, alerts and toasts, to hide
 * progress, to restore a saved Bundle and to receive activity results.
 */
package app.contracts

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface BaseActivityView : VoidCallback {

    fun showMessage(title: String, message: String)

    fun showStatusDialog(isSuccess: Boolean, message: String)

    fun hideProgress()

    fun restoreState(savedState: Bundle?)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun showAlert(message: String, title: String)

    fun showToast(isSuccess: Boolean, message: String)

}
