/*
 * Declares what an offers screen must do when told. This covers loading indicators and progress
 * dialogs, plain messages, alerts and error dialogs, and launching intents. It also covers saving
 * and restoring its state through a Bundle, closing itself, and opening a single sign-on session
 * from an SSOAuthenticationResponse and a URL.
 */
package app.list

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.utils.ConfirmDialog

interface OffersView : BaseView {
    fun showLoading()
    fun hideProgress()
    fun startIntentActivity(intent: Intent)
    fun onBack()
    fun showMessage(message: String)
    fun saveState(bundle: Bundle?)
    fun restoreViewState(savedInstance: Bundle)
    fun showProgressUpdate(title: Int, progressMessage: Int)
    fun dismissDialog()
    fun showSuccess()
    fun openIntent(intent: Intent)
    fun showError(errorDialog: ConfirmDialog)
    fun showAlert(title: String, message: String, action: String)
    fun launchIntent(intent: Intent)
    fun showContent()
    fun finishScreen()
    fun openSsoSession(response: SSOAuthenticationResponse, url: String)
}
