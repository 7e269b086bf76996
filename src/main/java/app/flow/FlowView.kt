package app.flow

import android.content.Intent
import android.os.Bundle
import app.dialog3.ConfirmationDialogModel
import app.schedule.ScheduledPaymentAdapter
import app.ui.listener.ValueListener
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Flow host contract. launchForResult sends a request code that comes back with the result.
 * restoreTitled and saveTitled carry a title alongside a Bundle that may be null. bindModels pairs
 * a dialog model with its value listener.
 */
interface FlowView : BaseView {

    // Show message
    fun showMessage(text: String)

    // Show loader
    fun showLoader()

    // Hide loader
    fun hideLoader()

    // Finish flow
    fun finishFlow()

    // Open the card selection sheet with these arguments
    fun restoreState(args: Bundle)

    // Open the payment cancel confirmation with these arguments and title
    fun restoreTitled(args: Bundle, title: String)

    // Open the AutoPay cancel status screen with these arguments, tagged with the title
    fun saveTitled(outState: Bundle, title: String)

    // Show the card image: image URL, card type, and whether to show the placeholder
    fun showChoice(cardImageUrl: String, cardType: String, isVisa: Boolean)

    // Scroll the list back up
    fun swipeUp()

    // Bind dialog
    fun bindModels(dialog: ConfirmationDialogModel, listener: ValueListener)

    // Show details
    fun showDetails(item: ScheduledPaymentAdapter)

    // Navigation button state
    fun setNextEnabled(enabled: Boolean)

    // Set progress visibility
    fun setProgressVisible(visible: Boolean)

    // Start activity for result
    fun launchForResult(
        intent: Intent,
        requestCode: Int
    )
}
