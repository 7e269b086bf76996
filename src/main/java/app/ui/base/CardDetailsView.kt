/*
 * Declares the callbacks of an account-details screen on top of VoidCallback. They store, show and
 * return the ResetCredentialsInput details and supply a card number. They show messages, titled
 * errors, dialogs and a loader, and set the button state with an optional message. They also
 * restore state from a possibly null Bundle and report pending actions.
 */
package app.ui.base

import android.os.Bundle
import app.credentials.ResetCredentialsInput
import com.raldevan.mobile.phase2.base.VoidCallback

interface CardDetailsView : VoidCallback {

    fun setAccountDetails(accountDetails: ResetCredentialsInput)

    fun showAccountDetails(accountDetails: ResetCredentialsInput)

    fun getAccountDetails(): ResetCredentialsInput?

    fun getCardNumber(): String

    fun showMessage(message: String)

    fun showLoader()

    fun hideLoader()

    fun setButtonState(enable: Boolean, message: String?)

    fun showDialog(title: String?, details: String?)

    fun showTitledError(title: String, details: String)

    fun restoreState(savedInstanceState: Bundle?)

    fun hasPendingAction(): Boolean

    fun showTitle(title: String)
}
