package app.contract

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.bankverification.model.AdditionalOptionsModel
import app.bankverification.model.PaymentDueModel
import app.ui.listeners.BottomSheetListener

interface TransferView {
    fun dismiss()

    fun showProgress()

    fun showRetry()

    fun onSubmit()

    fun hideKeyboard()

    /**
     * errorResId is required, while the title, body and button label may each be null.
     */
    fun showSnackbar(errorResId: Int,
                     errorTitle: String?,
                     errorBody: String?,
                     buttonLabel: String?)

    fun setLoading(loading: Boolean)

    fun showTransferDetails(responseBody: AdditionalOptionsModel?)
    /**
     * Both parameters have defaults, so a bare call finishes with an empty Intent and RESULT_OK.
     */
    fun finishActivityWithResult(finishIntent: Intent = Intent(), resultCode: Int = Activity.RESULT_OK)

    fun showAccountOptions(paymentDueModel: PaymentDueModel?)

    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun startFlow(flowIntent: Bundle, listener: BottomSheetListener)
}
