/*
 * Drives a full-name and SSN form for two flows, chosen by the launchedFrom value read from the
 * "from" key in restoreState. showMessage validates the inputs, checks connectivity and starts
 * progress, then sends a validateSsn request whose subscription is kept so onRefresh2 can dispose
 * it. Each result string is mapped, per flow, to an error screen, an inline error, a confirmation
 * screen or the temp-code screen. Outgoing intents rewrite the flow into different "from" and
 * "launchedFrom" codes. onActivityResult consumes replies for request codes 111 and 21.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeRequest
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.resendtempcode.activity.RequestTempCodeActivity
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.getIntegerRes
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.isBaseInactive
import app.item.SetupConfirmationModel
import app.contracts.BaseActivityView
import app.contracts.FragmentView
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.setup.AccountSetupError

class FullNameSsnPresenter
constructor(app: Application, private val view: FragmentView) :
    ParentPresenter(app),
    BaseActivityView {

    private val logTag = "FullNameSsnPresenter"
    // Read from an integer resource once, when the presenter is built.
    private val ssnMaxLength =
        app.getIntegerRes(R.integer.ssn_max_length)

    // 1: account access setup, 2: forgot username
    private var launchedFrom = 0
    // Set in restoreState and consulted only when a forgot-username lookup reports the user as not
    // registered.
    private var fromOnboarding = false

    // Whitespace-only names count as empty because of the trim. A forced update skips the name
    // check entirely.
    override fun showStatusDialog(isForcedUpdate: Boolean, fullName: String) {
        if (isForcedUpdate)
            view.onRetry()
        else if (fullName.trim().isEmpty()) {
            view.showTitle(getString(R.string.full_name_empty_error))
        }
    }

    // Uses "from" code 1 with isSkipped true, then adds a "launchedFrom" code. For example,
    // launchedFrom 2 yields "from"=4 and "launchedFrom"=3. Any value other than 1 or 2 is only
    // logged, and the intent still launches without these extras.
    override fun hideProgress() {
        val intent = createRequestTempCodeIntent(1, true)
        val bundle = Bundle()
        when (launchedFrom) {
            1 ->
                bundle.putInt("launchedFrom", 1)
            2 ->
                bundle.putInt(
                    "launchedFrom",
                    3
                )
            else -> DebugLogger.logInfo(
                logTag,
                "Key missing $launchedFrom"
            )
        }
        intent.putExtras(bundle)
        view.launchActivityForResult(intent, 111)
    }

    // Disposing cancels a pending SSN validation, so no result reaches the view afterwards.
    override fun onRefresh2() = dispose()

    override fun restoreState(bundle: Bundle?) {
        // The bundle must be non-null. A missing "from" key gives 0, which sends every later
        // flow-based branch to its logging or default path.
        launchedFrom = bundle!!.getInt("from")
        if (bundle.getBoolean("KEY_IS_CARD_RECEIVED")) {
            view.showEmptyState()
        }
        showHeaderMessage(
            launchedFrom,
            bundle.getBoolean(
                "is_from_setup_account_access_page", false
            )
        )
        fromOnboarding =
            bundle.getBoolean("IS_FROM_ON_BOARDING_ACTIVITY")
    }

    // Code 111 copies the returned extras into the view's state. Code 21 forwards a new result
    // intent only when the result is RESULT_OK and its string equals SETUP_ACCOUNT_ACCESS_REQUEST.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            111 -> {
                data?.let { bundle ->
                    val localBundle = bundle.extras
                    localBundle?.apply {
                        view.saveViewState(this)
                    }
                }
            }
            21 -> {
                data?.let {
                    val result = it.getStringExtra("SETUP_CONFIRMATION_RESULT")
                    if (result != null && resultCode == Activity.RESULT_OK && result == "SETUP_ACCOUNT_ACCESS_REQUEST") {
                        val resultIntent = Intent()
                        resultIntent.putExtra(
                            "FORGOT_USERNAME_PSD_RESULT",
                            "SETUP_ACCOUNT_ACCESS_REQUEST"
                        )
                        view.launchIntent(resultIntent)
                    }
                }
            }
            else -> DebugLogger.logInfo(logTag, "Not considered")
        }
    }

    // Passes true only when the trimmed name is non-empty and the SSN is valid. For example, "  "
    // with a valid SSN gives false.
    override fun showAlert(fullName: String, ssn: String) {
        val resourceString = if (fullName.trim().isEmpty() || !CardUtils.isValidSsn(
                ssn
            )
        ) false else true
        view.setLoading(
            resourceString
        )
    }

    // Gaining focus hides the keyboard. Losing focus shows an error only for a non-empty invalid
    // SSN, so an empty field stays silent.
    override fun showToast(hasFocus: Boolean, ssn: String) {
        if (hasFocus) {
            view.hideKeyboard()
        } else if (ssn.isNotEmpty() && !CardUtils.isValidSsn(ssn)) {
            view.showError(getString(R.string.social_security_error_message))
        }
    }

    override fun showMessage(fullName: String, ssn: String) {
        // Because of short-circuiting, invalid input never reaches the connectivity check, so
        // progress is not started.
        if (validateInputs(fullName, ssn) && checkInternetAndStartProgress(view)) {
            // Continue with ssn validation
            val mFullName = fullName.trim()
            // Only the cleaned SSN goes into the request; the original ssn string is what later
            // goes into the temp-code screen's bundle.
            val mSsn = AppUtils.removeSpecialCharacters(ssn)
            val sourceName = getSourceName()
            val validateSsn = ResendTempCodeRequest.ValidateSSN(mFullName, mSsn, sourceName)
            val observable =
                onboardingApiHelper.validateSsn(validateSsn).compose(SchedulerTransformers.applySchedulers())
            // doOnEvent fires on both success and error, so the progress bar is hidden on either
            // path as long as the view is still active.
            val d = observable
                .doOnEvent { _, _ ->
                    if (isBaseActive(view)) {
                        view.hideProgressBar()
                    }
                }
                .subscribe({ response -> handleValidateResult(response, ssn) },
                    { throwable ->
                        handleError(view, throwable)
                        DebugLogger.logInfo(logTag, "Error $throwable")
                    })
            // Registering the subscription lets onRefresh2 cancel it.
            addDisposable(d)
        }
    }

    // In the setup flow, the header text depends on whether the page came from the
    // setup-account-access page. The forgot-username flow only refreshes data.
    private fun showHeaderMessage(launchedFrom: Int, isFromSetupAccountAccess: Boolean) {
        when (launchedFrom) {
            1 -> {
                val message = if (isFromSetupAccountAccess) {
                    getString(R.string.verify_identity_header_message)
                } else {
                    getString(R.string.set_up_account_access_header_message)
                }
                view.showInfo(message)
            }

            2 ->
                view.refreshData()
            else -> DebugLogger.logInfo(
                logTag,
                "Key missing $launchedFrom"
            )
        }
    }

    // Results arriving after the view is inactive are dropped. Matching is exact and
    // case-sensitive. "Recentlychanged" and "Successful" share one path, and "Failed" and any
    // unknown string share another.
    private fun handleValidateResult(data: ResendTempCodeResponse.ValidateSSN, ssn: String?) {
        if (isBaseInactive(view)) return
        when (data.result) {
            "NotRegistered" -> {
                handleNotRegistered()
            }
            "AlreadyRegistered" -> {
                handleAccountAlreadySetup()
            }
            "Recentlychanged" -> {
                handleValidateSsnResult(data, ssn)
            }
            "Successful" -> {
                handleValidateSsnResult(data, ssn)
            }
            "Failed" -> {
                handleProblemProcessing()
            }
            else -> {
                handleProblemProcessing()
            }
        }
    }

    // The SSN is checked before the name, so when both are bad only the SSN error appears. Each
    // failure also turns loading off.
    private fun validateInputs(fullName: String, ssn: String): Boolean {
        if (!CardUtils.isValidSsn(ssn)) {
            view.showError(getString(R.string.social_security_error_message))
            view.setLoading(false)
        } else if (fullName.trim().isEmpty()) {
            view.showTitle(getString(R.string.full_name_empty_error))
            view.setLoading(false)
        } else {
            return true
        }
        return false
    }

    // Every value other than 2, including 0, is sent as "Registration".
    private fun getSourceName(): String {
        return if (launchedFrom == 2) {
            "ForgotUser"
        } else {
            "Registration"
        }
    }

    // When launchedFrom is neither 1 nor 2, nothing is shown.
    private fun handleProblemProcessing() {
        when (launchedFrom) {
            1 -> {
                showErrorScreen(
                    AccountSetupError.ProblemProcessingRequest
                )
            }

            2 -> {
                showErrorScreen(
                    AccountSetupError.ProblemProcessingRequestForgotPassword
                )
            }
        }
    }

    // Only the forgot-username flow started from onboarding gets the confirmation screen; the
    // setup flow always gets an error screen.
    private fun handleNotRegistered() {
        when (launchedFrom) {
            1 -> {
                showErrorScreen(
                    AccountSetupError.ProblemProcessingRequest
                )
            }

            2 -> {
                if (fromOnboarding) {
                    openConfirmationScreen()
                } else {
                    showErrorScreen(
                        AccountSetupError.ProblemProcessingRequestForgotPassword
                    )
                }
            }
        }
    }

    // The forgot-username flow shows an inline error; every other value, including 0, opens the
    // already-set-up error screen.
    private fun handleAccountAlreadySetup() {
        if (launchedFrom == 2) {
            view.showErrorRes(R.string.forgot_username_full_name_ssn_result_failed)
        } else {
            showErrorScreen(AccountSetupError.AccountAlreadySetup)
        }
    }

    // Without contact data, the view is first sent back (setup flow) or completed (other flows),
    // then shown an error with the toolbar hidden. With contact data, any phone number or email
    // leads to the temp-code screen; if both lists are empty, the error is shown with the toolbar
    // kept.
    private fun handleValidateSsnResult(data: ResendTempCodeResponse.ValidateSSN, ssn: String?) {
        val contactData = data.contactData
        if (contactData == null) {
            if (launchedFrom == 1) {
                view.onBackAction()
            } else {
                view.onComplete()
            }
            showErrorScreen(AccountSetupError.UnableToVerifyInformation)
        } else {
            val phoneNumbers = data.contactData.phoneNumbers
            if (!phoneNumbers.isNullOrEmpty()) {
                openRequestTempCodeScreen(data, ssn)
            } else {
                val emails = data.contactData.emails
                if (!emails.isNullOrEmpty()) {
                    openRequestTempCodeScreen(data, ssn)
                } else {
                    showErrorScreen(AccountSetupError.UnableToVerifyInformation, false)
                }
            }
        }
    }

    // For example, launchedFrom 1 produces extras "from"=2, IS_FROM_SETUP_ACCOUNT=true,
    // "launchedFrom"=2, plus contactData and the raw ssn. launchedFrom 2 produces "from"=3 and
    // "launchedFrom"=4. The reply returns under request code 111.
    private fun openRequestTempCodeScreen(data: ResendTempCodeResponse.ValidateSSN, ssn: String?) {
        val bundle = Bundle()
        when (launchedFrom) {
            1 -> bundle.putInt(
                "launchedFrom",
                2
            )
            2 -> bundle.putInt(
                "launchedFrom",
                4
            )
            else -> {
                DebugLogger.logInfo(
                    logTag,
                    "Key missing $launchedFrom"
                )
            }
        }
        bundle.run {
            putParcelable("contactData", data.contactData)
            putString("ssn", ssn)
        }
        val intent: Intent = createRequestTempCodeIntent(
            2,
            false
        )
        intent.putExtras(bundle)
        view.startScreen(intent, 111)
    }

    // The error type and toolbar flag are handed to the view, which decides how to display them;
    // the toolbar is hidden unless told otherwise.
    private fun showErrorScreen(
        accountSetupError: AccountSetupError,
        shouldHideToolbar: Boolean = true
    ) {
        val bundle = Bundle()
        bundle.putSerializable("setup_account_access_error_type", accountSetupError)
        bundle.putBoolean("should_hide_toolbar", shouldHideToolbar)
        view.restoreViewState(bundle)
    }

    // Request code 21 matches the onActivityResult branch that forwards the setup-account-access
    // result.
    private fun openConfirmationScreen() {
        val intent = Intent(application.applicationContext, ConfirmationScreenActivity::class.java)
        val bundle = Bundle()
        val confirmationModel = SetupConfirmationModel()
        confirmationModel.title = getString(R.string.account_not_set_up)
        confirmationModel.description = getString(R.string.tap_setup_account_access)
        bundle.putInt(
            "confirmation_navigation_to",
            5
        )
        bundle.putParcelable("SETUP_CONFIRMATION_MODEL", confirmationModel)
        intent.putExtras(bundle)
        view.startForResult(intent, 21)
    }

    // The requestCode parameter becomes the "from" extra only in the setup flow. The
    // forgot-username flow ignores it and uses 4 when isSkipped is true, else 3. Other flow values
    // return an intent with no extras.
    private fun createRequestTempCodeIntent(requestCode: Int, isSkipped: Boolean): Intent {
        val intent = Intent(application, RequestTempCodeActivity::class.java)
        when (launchedFrom) {
            1 -> {
                intent.putExtra("from", requestCode)
                intent.putExtra("IS_FROM_SETUP_ACCOUNT", true)
            }
            2 -> {
                intent.putExtra(
                    "from",
                    if (isSkipped) {
                        4
                    } else {
                        3
                    }
                )
            }
            else -> DebugLogger.logInfo(
                logTag,
                "Key missing $launchedFrom"
            )
        }
        return intent
    }
}
