package autopay.flow

import android.content.Intent
import android.os.Bundle

interface AutoPayFlowView {
    fun showSetupStep()

    fun showNextStep()

    fun showRetryMessage()

    fun hideSetupStep()

    fun showAutoPayFlowSetup()

    fun showAutoPayFlowAmountOptions()

    fun showAutoPayFlowDueDate()

    fun showAutoPayFlowPaymentInstruments()

    fun showAutoPayFlowConfirmPayment()

    fun onCancelSelected()

    /**
     * Returns null when no account is selected.
     */
    fun getSelectedAccount(): String?

    fun getFlowLaunchIntent(): Intent?

    fun setAccountId(accountId: String)

    fun isEditable(): Boolean

    fun isSelectable(): Boolean

    fun onDestroy()

    fun isScheduled(): Boolean

    /**
     * Pairs with restoreState, which reads back the Bundle written here.
     */
    fun saveState(outState: Bundle)

    fun restoreState(inState: Bundle)
}
