/*
 * Sets up a confirmation view from the result of a password reset. restoreState reads the
 * "passwordstatus" string from the bundle and compares it with the success, failure and
 * from_force_password resource strings, then fills the view's texts for the match. onViewReady
 * branches on the stored status, so it depends on restoreState having run first. A null bundle,
 * missing key or unknown status matches no branch, leaving the view untouched.
 */
package com.raldevan.mobile.phase2.forcepasswordupdate.presenter

import android.app.Application
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.SupportUtils
import app.ui.base.ConfirmationView
import app.ui.base.RestorableView

class PasswordResetResultPresenter(
        private val app: Application,
        private val view: ConfirmationView
) : ParentPresenter(app), RestorableView {

    private var passwordStatus: String? = null

    override fun restoreState(bundle: Bundle?) {
        // Kept in a field so that onViewReady can repeat this match later.
        passwordStatus = bundle?.getString("passwordstatus")
        when {
            passwordStatus == getString(R.string.success) -> {
                // The confirm button is shown here, but onViewReady hides it again for this
                // status.
                view.showConfirmButton()
                view.showError(getString(R.string.password_reset_successful))
                view.showHeader(getString(R.string.continue_sign_in))
            }

            passwordStatus == getString(R.string.failure) -> {
                // When the phone number is null, both the request text and the last argument fall
                // back to the default number.
                val customerServicePhone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
                view.showConfirmation(getString(R.string.password_reset_fail),
                        getString(R.string.password_reset_fail_msg),
                        app.getString(R.string.password_reset_request_no,
                                customerServicePhone),
                        customerServicePhone)
                view.showError(getString(R.string.password_reset_failed))
                view.showHeader(getString(R.string.ok))
            }

            // This branch shows the same phone fallback as the failure branch, but the request
            // text uses a fixed string with no number inserted.
            passwordStatus == getString(R.string.from_force_password) -> {
                view.showConfirmation(getString(R.string.max_attempts_reached_header),
                        getString(R.string.max_attempts_reached_desc),
                        getString(R.string.call_customer_service_at),
                        SupportUtils.getCustomerServicePhone() ?: "800-555-0100")
                view.showError(getString(R.string.max_attempts_reached_header))
                view.showHeader(getString(R.string.return_home))
            }

            else -> {
                // no-op
            }
        }
    }

    /**
     * Success and the attempts-limit status hide the confirm button. Failure navigates back. A
     * status that is null or matches nothing does neither.
     */
    override fun onViewReady() {
        if (passwordStatus == getString(R.string.success)
                ||
                passwordStatus == getString(R.string.from_force_password)
                ) {
            view.hideConfirmButton()
        } else if (passwordStatus == getString(R.string.failure)) {
            // On failure the view navigates back right after restoreState has filled in the
            // failure texts.
            view.navigateBack()
        }
    }
}
