/*
 * Declares a bank-linking screen that shows messages, starts a bottom-sheet flow from a Bundle and
 * listener, launches Intents, and hides its loader.
 */
package app.contract

import android.content.Intent
import android.os.Bundle
import app.ui.listeners.BottomSheetListener
import com.raldevan.mobile.phase2.base.BaseView

interface BankLinkView : BaseView {
    fun showMessage(message: String)
    fun startFlow(flowIntent: Bundle, listener: BottomSheetListener)
    fun launchIntent(intent: Intent)
    fun hideLoader()
    fun startActivityForResult(intent: Intent, resultCode: Int)
}
