/*
 * Declares a transfer screen with progress, retry, submit and keyboard control, a status snackbar,
 * transfer details and account options, plus ways to start activities or bottom-sheet flows and to
 * finish with a result.
 */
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
     * Shows the status image, title, account details and description.
     */
    fun showSnackbar(snackbarImage: Int,
                     title: String,
                     accDetails: String,
                     description: String)

    fun setLoading(loading: Boolean)

    fun showTransferDetails(additionalOptionsModel: AdditionalOptionsModel)
    /**
     * Both parameters have defaults, so a bare finishActivityWithResult() finishes with an empty
     * Intent and Activity.RESULT_OK.
     */
    fun finishActivityWithResult(finishIntent: Intent = Intent(), resultCode: Int = Activity.RESULT_OK)

    fun showAccountOptions(paymentDueModel: PaymentDueModel)

    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun startFlow(flowIntent: Bundle, listener: BottomSheetListener)
}
