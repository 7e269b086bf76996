/*
 * Declares what an auto-pay setup screen offers its controller: step, picker and cancel-dialog
 * display, the selected account and mode flags, and saving or restoring state through a Bundle.
 */
package autopay.flow

import android.content.Intent
import android.os.Bundle

interface AutoPayFlowView {
    fun showSetupStep()

    fun showNextStep()

    fun hideSetupStep()

    fun showConfirmation()

    fun showAmountInput()

    fun showDatePicker()

    fun showPaymentMethods()

    fun showCancelDialog()

    fun hideCancelDialog()

    fun clearSelection()

    fun finishFlow()

    fun getSelectedAccount(): String?

    fun getLaunchIntent(): Intent?

    fun setAccount(referenceId: String)

    fun isEditable(): Boolean

    fun isSelectable(): Boolean

    fun isScheduled(): Boolean

    fun saveState(outState: Bundle)

    fun restoreState(inState: Bundle)
}
