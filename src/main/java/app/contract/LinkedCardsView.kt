/*
 * Declares a linked-cards screen with form, list, confirm, success and retry states, a continue
 * toggle, and optional state restoration.
 */
package app.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface LinkedCardsView : VoidCallback {
    fun showAccountForm()
    fun hideLoader()
    fun setContinueEnabled(enable: Boolean)
    fun showLinkedCards()
    fun onBackPressed()
    fun showConfirm()
    fun showSuccess()
    fun showRetry()
    fun restoreState(savedInstanceState: Bundle?)
}
