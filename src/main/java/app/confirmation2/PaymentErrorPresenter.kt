/*
 * Shows a payment error dialog built from three strings read out of the saved bundle.
 */
package app.confirmation2

import android.app.Application
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import view.ErrorView2
import view.SavedStateView

/*
    Presenter for Payment Error screen - display's error while making payment
 */

class PaymentErrorPresenter(apllication: Application, private val view: ErrorView2) :
    ParentPresenter(apllication), SavedStateView {
    private lateinit var errorTitle: String
    private lateinit var errorDesc: String
    private lateinit var link: String

    private fun populateError() {
        view.showErrorDialog(errorTitle,errorDesc,link)
    }

    /**
     * A null bundle shows nothing and leaves the lateinit fields unset, so populateError must not
     * run before this. A missing title falls back to payment_processing_issue; a missing
     * description or link becomes empty.
     */
    override fun restoreState(savedState: Bundle?) {
        savedState?.let {
            errorTitle = savedState.getString("PAYMENT_ERROR_TITLE")
                ?: getString(R.string.payment_processing_issue)
            errorDesc = savedState.getString("PAYMENT_ERROR_DESC") ?: ""
            link = savedState.getString("link") ?: ""
            populateError()
        }
    }
}
