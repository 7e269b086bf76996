/*
 * Fills a status screen from a saved Bundle and reacts to a few TempCodeView callbacks.
 * restoreState must run first, because it stores the back-press title and title that
 * getPhoneNumber and hideProgress read later. A true success flag picks the green confirmation
 * icon, and false picks the failure icon.
 */
package app.confirmation

import android.app.Application
import android.os.Bundle
import app.otp.contract.TempCodeErrorView
import app.otp.contract.TempCodeView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper

class ConfirmationPresenter(application: Application, private val view: TempCodeErrorView) : ParentPresenter(application), TempCodeView {

    private var backPressTitle = ""
    private var title = ""
    /**
     * With a null bundle nothing is shown and both stored titles stay empty. A missing key gives
     * an empty stored title but passes null on to the view.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            view.showMessage(bundle.getString("BUNDLE_KEY_TOOLBAR_TITLE"))
            backPressTitle = bundle.getString("BUNDLE_KEY_BACK_PRESS_TITLE", "")
            title = bundle.getString("BUNDLE_KEY_TITLE", "")
            view.showError(iconForStatus(bundle.getBoolean("BUNDLE_KEY_IS_SUCCESS")),
                    bundle.getString("BUNDLE_KEY_TITLE"),
                    bundle.getString("BUNDLE_KEY_DESCRIPTION_TEXT"),
                    bundle.getString("BUNDLE_KEY_BOTTOM_BUTTON_TEXT")
            )
        }
    }

    private fun iconForStatus(isSuccess: Boolean): Int {
        return if (isSuccess) {
            R.drawable.ic_confirmation_green
        } else {
            R.drawable.account_verification_fail
        }
    }

    override fun hideProgress() {
        // Analytics is sent only when the restored title equals the mailing-address problem
        // string; any other title makes this call do nothing.
        if(title == getString(R.string.problem_updating_mail_address)) {
            AnalyticsHelper.trackStateWithSubCategories(application, getString(R.string.category),
                getString(R.string.category_reinstatement_error_mailing_address), getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty), getString(R.string.category_reinstatement_error_mailing_address))

        }
    }

    /**
     * The status screen has nothing to reload.
     */
    override fun onRefresh2() = Unit

    override fun showResendSuccess() {
        view.showRetryOption()
    }

    /**
     * Answers with the back-press title restored from the bundle, or an empty string if none was
     * restored.
     */
    override fun getPhoneNumber(): String? {
        return backPressTitle
    }
}
