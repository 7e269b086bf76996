/*
 * Maps a navigation code from an Intent onto a RewardsView call and logs unknown codes. Code 9
 * instead passes the Intent's extras to showPageTitle. showPageTitle shows the empty state once
 * bank verification has started, and otherwise picks a standard or express confirmation title from
 * the receipt's reference.
 */
package app.confirmation2

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import app.listitem.ReceiptDetail
import app.logging.DebugLogger
import view.ConfirmationPresenterContract
import view.RewardsView

class ConfirmationPresenter(private val confirmationView: RewardsView, application: Application) :
    ParentPresenter(application),
    ConfirmationPresenterContract {

    private val tag: String = "ConfirmationActivityPresenter"

    private fun showPageTitle(bundle: Bundle?) {
        // Only an explicit true shows the empty state; a null bundle or a missing key falls
        // through to the title.
        if (bundle?.getBoolean("bankVerificationStarted") == true)
            confirmationView.showEmpty()
        else {
            val receiptDetail: ReceiptDetail? =
                bundle?.getParcelable("BUNDLE_PAYMENT_CONFIRMATION")
            // A null bundle, receipt or reference counts as standard; every value other than the
            // standard reference gets the express label.
            val pageTitle: String = when (receiptDetail?.reference) {
                null, "PAYMENT_TYPE_STANDARD_PAYMENT" -> getString(R.string.standard_payment_confirmation_label)
                else -> getString(R.string.express_payment_confirmation_label)
            }
            confirmationView.showMessage(pageTitle)
        }
    }

    // Dispatches the navigation code passed in the intent to the matching view action
    override fun handleNavigation(intent: Intent?) {
        intent?.let {
            val navigationPosition =
                intent.getIntExtra("confirmation_navigation_to", 0)
            when (navigationPosition) {
                1 -> confirmationView.hideKeyboard()
                3 -> confirmationView.onRetryClick()
                4 -> confirmationView.onSubmitClick()
                5 -> confirmationView.showError()
                6 -> confirmationView.onBackPressed2()
                7 -> confirmationView.showLoading2()
                8 -> confirmationView.hideLoading4()
                9 -> showPageTitle(intent.extras)
                10 -> confirmationView.showProgress()
                11 -> confirmationView.onCardClick()
                12 -> confirmationView.showContent()
                13 -> confirmationView.onFilterClick()
                else -> DebugLogger.logInfo(tag, "Invalid Key $navigationPosition")
            }
        } ?: return
    }
}
