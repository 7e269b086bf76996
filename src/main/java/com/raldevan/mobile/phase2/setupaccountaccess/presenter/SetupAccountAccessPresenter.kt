/*
 * Drives a customer-service error screen whose content depends on a single AccountSetupError
 * value. saveInstanceState reads that value from the bundle, and buildErrorContent then configures
 * the view and returns the title, message and action text passed to showContact. onResumeScreen
 * and onDestroyScreen later branch on the same value. Until saveInstanceState replaces it,
 * errorType stays AccountAlreadySetup, so the lifecycle callbacks act on that case.
 * shouldHideToolbar, set in restoreInstanceState, only changes which title the
 * UnableToVerifyInformation case shows.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.presenter

import android.app.Application
import android.os.Bundle
import android.view.View
import app.contracts.CustomerServiceView
import app.contracts.LifecycleCallbacks
import app.setup.AccountSetupError
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.SupportUtils

class SetupAccountAccessPresenter(application: Application, private val view: CustomerServiceView) : ParentPresenter(application), LifecycleCallbacks {

    /**
     * Read by every when block in this class and assigned only in saveInstanceState.
     */
    private var errorType: AccountSetupError = AccountSetupError.AccountAlreadySetup
    /**
     * Used only to pick between the two titles in the UnableToVerifyInformation branch of
     * buildErrorContent.
     */
    private var shouldHideToolbar = false

    override fun restoreInstanceState(savedInstanceState: Bundle?) {
        // Both a null bundle and a missing key give true, so a first launch with no saved state
        // leaves the flag true.
        shouldHideToolbar = savedInstanceState?.getBoolean("should_hide_toolbar", true) ?: true
        // This reads the same key again, so clearInput runs only when a non-null bundle yields
        // true; a null bundle sets the flag to true but skips clearInput.
        if (savedInstanceState?.getBoolean("should_hide_toolbar", true) == true) {
            view.clearInput()
        }
    }

    override fun onResumeScreen() {
        // These are the same four cases that buildErrorContent handles.
        when (errorType) {
            AccountSetupError.AccountAlreadySetup, AccountSetupError.UnableToVerifyInformation -> view.onShown()
            AccountSetupError.ProblemProcessingRequest, AccountSetupError.ProblemProcessingRequestForgotPassword -> view.dismissDialog()
        }
    }

    override fun saveInstanceState(savedInstanceState: Bundle?) {
        // The bundle must be non-null and must hold an AccountSetupError under this key, because
        // the cast to a non-null type throws otherwise, before any view call.
        errorType = savedInstanceState?.get("setup_account_access_error_type") as AccountSetupError
        // buildErrorContent updates the view as a side effect, so title, description, phone label
        // and icon are already set before showContact receives the triple.
        val errorContent = buildErrorContent()
        view.showContact(errorContent.first, errorContent.second, errorContent.third)
    }

    override fun onDestroyScreen() {
        // Only the first two cases trigger a view callback; both processing-failure cases fall
        // into the empty else.
        when (errorType) {
            AccountSetupError.AccountAlreadySetup -> view.onCancel()
            AccountSetupError.UnableToVerifyInformation -> view.onConfirm()
            else -> {
            }
        }
    }

    // Prepares the view for the current error and returns its title, message and action text
    private fun buildErrorContent(): Triple<String, String, String> {
        when (errorType) {
            // The description is cleared to an empty string and the icon is hidden. The third
            // triple element is the forgot-username/password label, not a retry label.
            AccountSetupError.AccountAlreadySetup -> {
                view.setTitle(getString(R.string.account_already_setup_title))
                view.updateCustomerServiceDescription("")
                view.showPhone(getString(R.string.return_home))
                view.setIcon(View.GONE)
                return Triple<String, String, String>(
                    getString(R.string.account_already_setup_title),
                    getString(R.string.account_already_setup_message),
                    getString(R.string.forgot_user_name_password)
                )
            }
            AccountSetupError.UnableToVerifyInformation -> {
                // shouldHideToolbar is true whenever restoreInstanceState found no saved state,
                // which gives the setup-account-access title.
                if (shouldHideToolbar)
                    view.setTitle(getString(R.string.title_setup_account_access))
                else
                    view.setTitle(getString(R.string.forgot_username_and_or_password))
                // The customer-service phone number from SupportUtils fills the format argument of
                // the message string.
                view.updateCustomerServiceDescription(
                    application.getString(
                        R.string.unable_verify_information_customer_msg,
                        SupportUtils.getCustomerServicePhone()
                    )
                )
                view.showPhone(getString(R.string.return_home))
                // This is the only case that calls showCount and makes the icon VISIBLE.
                view.showCount(R.drawable.ic_refresh_blue)
                view.setIcon(View.VISIBLE)
                return Triple<String, String, String>(
                    getString(R.string.unable_verify_information_title),
                    getString(R.string.unable_verify_information_msg),
                    getString(R.string.btn_try_again)
                )
            }
            AccountSetupError.ProblemProcessingRequest -> {
                view.setTitle(getString(R.string.title_setup_account_access))
                view.updateCustomerServiceDescription(
                    application.getString(
                        R.string.problem_processing_request_customer_msg,
                        SupportUtils.getCustomerServicePhone()
                    )
                )
                view.showPhone(getString(R.string.ok))
                view.setIcon(View.GONE)
                // The third element is empty here, so showContact receives no action text for this
                // case.
                return Triple<String, String, String>(
                    getString(R.string.problem_processing_you_request),
                    getString(R.string.desc_account_access_setup_failure_message),
                    ""
                )
            }
            AccountSetupError.ProblemProcessingRequestForgotPassword -> {
                view.setTitle(getString(R.string.password_reset_failed))
                // Only this branch passes the extra true argument to updateCustomerServiceDescription.
                view.updateCustomerServiceDescription(
                    application.getString(
                        R.string.problem_processing_request_forgot_password_customer_msg,
                        SupportUtils.getCustomerServicePhone()
                    ),
                    true
                )
                view.showPhone(getString(R.string.ok))
                view.setIcon(View.GONE)
                // The third element is empty, as in ProblemProcessingRequest.
                return Triple<String, String, String>(
                    getString(R.string.password_reset_fail),
                    getString(R.string.problem_processing_request_forgot_password_msg),
                    ""
                )
            }
        }
    }
}
