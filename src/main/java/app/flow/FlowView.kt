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

    // Restore state
    fun restoreState(args: Bundle?)

    // Restore title
    fun restoreTitled(args: Bundle?, title: String)

    // Save title
    fun saveTitled(outState: Bundle?, title: String)

    // Show choice dialog
    fun showChoice(title: String, message: String, cancelable: Boolean)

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
