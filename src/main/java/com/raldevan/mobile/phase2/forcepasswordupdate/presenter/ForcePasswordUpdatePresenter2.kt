/*
 * Drives a password reset screen in three modes read from "triggeredFrom" in the arguments bundle:
 * a forced reset (1) sent to the reset API with the SSN typed in the form, and forgot-password
 * resets verified by card (2) or code (3) sent to the forgot API with SSN and verification data
 * from the bundle. restoreState must run before submission, since it stores the bundle, the
 * existing username and the mode, and the mode sets the attempt limit. View and suggestion-helper
 * callbacks update credentialsInput, currentUsername and isPasswordValid, which isSubmitEnabled
 * combines. Each "Failed" response counts an attempt, and at the limit the customer is blocked.
 */
package com.raldevan.mobile.phase2.forcepasswordupdate.presenter

import app.adapter2.AvailableOptionsAdapter
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.cache.ObjectCache
import callbacks2.TextCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ConfigLimits
import com.raldevan.mobile.utils.getIntegerRes
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.isBaseInactive
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.ui.base.CardDetailsView
import app.ui.base.ScreenView
import app.credentials.ResetCredentialsInput
import io.reactivex.Single
import app.loading.LoadingListener
import password.rules.PasswordPatterns
import app.validation.ValidationChecker

class ForcePasswordUpdatePresenter2(
    app: Application,
    private val view: ScreenView?
) :
    ParentPresenter(app),
    UsernameSuggestionPresenter.UsernameListener,
    CardDetailsView,
    LoadingListener,
    TextCallback {

    private val tag = "ForcePasswordUpdatePresenter"

    private val ssnMaxLength = app.getIntegerRes(R.integer.ssn_max_length)
    private val usernameMinLength = app.getIntegerRes(R.integer.username_min_length)

    /**
     * Single mutable form model returned by getAccountDetails; onUsernameChanged writes the chosen
     * username into it, and logPasswordStatus reads its keepExistingUsername flag.
     */
    private val credentialsInput = ResetCredentialsInput()
    /**
     * Existing username from the bundle; resolveUsername sends it instead of the typed one when
     * keepExistingUsername is set.
     */
    private var username = ""
    /**
     * Last username reported through onUsernameChanged; a typed username is accepted only if it
     * equals this value.
     */
    private var currentUsername = ""
    /**
     * The helper gets this presenter as its UsernameListener, so username updates come back
     * through onUsernameChanged.
     */
    private val usernameHelper = UsernameSuggestionPresenter(app, view, this)
    private var suggestionsListener: AvailableOptionsAdapter? = AvailableOptionsAdapter(this)
    private var ssn: String? = ""

    // 1 = forced password reset, 2 = forgot password verified by card, 3 = forgot password verified by code
    private var triggerType = 0
    /**
     * Incremented only on "Failed" responses by isAttemptLimitReached and never reset here, so it
     * counts failures for the presenter's lifetime.
     */
    private var attemptCount = 0
    /**
     * Stays 0 unless handleTriggerType sees mode 1, 2 or 3; with 0 the first failure would already
     * reach the limit.
     */
    private var maxAttempts = 0
    /**
     * Shared by validateNewPassword, validateConfirmPassword and onLoadingChanged, whichever ran
     * last, and read by isSubmitEnabled.
     */
    private var isPasswordValid = false
    private lateinit var bundle: Bundle

    init {
        // The suggestions adapter is handed to the toolbar here; hideLoader later fills it.
        view?.showToolbar(suggestionsListener)
        usernameHelper.setMinUsernameLength(application.getIntegerRes(R.integer.username_min_length))
        usernameHelper.setMinLengthError(getString(R.string.username_min_char_constraint))
        if (view != null) {
            // Registers the three password rules (length, upper and lower case, a digit) with the
            // view, each paired with its message and starting as unmet.
            view.showActions(this,
                ValidationChecker(
                    PasswordPatterns.eightCharsPattern,
                    getString(R.string.password_character_length_constraint), false
                ),
                ValidationChecker(
                    PasswordPatterns.upperLowerPattern,
                    getString(R.string.password_character_upper_lower_constraint), false
                ),
                ValidationChecker(
                    PasswordPatterns.oneNumberPattern,
                    getString(R.string.password_character_number_constraint), false
                )
            )

        }
    }

    /**
     * SSN and verification code come from the arguments bundle, not the form input.
     * restoreState must run first because bundle is lateinit.
     */
    private fun createSsnPriroRel(input: ResetCredentialsInput): ForcePasswordResetRequest.PriroRel {
        val ssn = AppUtils.stripSpacesAndDashes(bundle.getString("ssn"))
        val password = input.password
        val verifyPassword = input.verifyPassword
        val username = resolveUsername(input)
        // Only the code flow reads the verification code; it goes out with the CODE authentication
        // method.
        val verificationCode = bundle.getString("verificationCode")
        return ForcePasswordResetRequest.PriroRel(
            ssn,
            password,
            verifyPassword,
            username,
            verificationCode = verificationCode,
            customerAuthenticationMethod = ForcePasswordResetRequest.CustomerAuthenticationMethod.CODE.value
        )
    }

    /**
     * Reads card data from the bundle, so restoreState must have run; SSN and card number lose
     * spaces and dashes, and the CVV is sent as signaturePanelCode with the CARD method.
     */
    private fun createCardPriroRel(input: ResetCredentialsInput): ForcePasswordResetRequest.PriroRel {
        val ssn = AppUtils.stripSpacesAndDashes(bundle.getString("ssn"))
        val password = input.password
        val verifyPassword = input.verifyPassword
        val username = resolveUsername(input)
        val nameOnCard = bundle.getString("nameOnCard")
        val cardNumber = AppUtils.stripSpacesAndDashes(bundle.getString("cardNumber"))
        val goodThru = bundle.getString("goodThru")
        val cvv = bundle.getString("cvv")
        val customerAuthenticationMethod = ForcePasswordResetRequest.CustomerAuthenticationMethod.CARD.value
        return ForcePasswordResetRequest.PriroRel(
            ssn,
            password,
            verifyPassword,
            username,
            nameOnCard = nameOnCard,
            cardNumber = cardNumber,
            goodThruDate = goodThru,
            signaturePanelCode = cvv,
            customerAuthenticationMethod = customerAuthenticationMethod
        )
    }

    /**
     * Used only in the forced flow; unlike the bundle-based builders, the SSN comes from the form
     * input.
     */
    private fun createResetCredentials(
        resetCredentialsInput: ResetCredentialsInput
    ): ForcePasswordResetRequest.ResetCredentials {
        val ssn = AppUtils.stripSpacesAndDashes(resetCredentialsInput.ssn)
        val password = resetCredentialsInput.password
        val verifyPassword = resetCredentialsInput.verifyPassword
        val username = resolveUsername(resetCredentialsInput)
        return ForcePasswordResetRequest.ResetCredentials(
            ssn,
            password,
            verifyPassword,
            username
        )
    }

    private fun onRequestFailure(e: Throwable) {
        DebugLogger.logInfo(tag, "Error $e")
        // When the view is no longer active the error is only logged, with no UI call.
        if (view.isBaseInactive()) {
            return
        }
        view?.hideProgressBar()
        handleError(view, e)
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: SSN (forced mode only),
     * password strength, confirmation strength, then match. If all pass but keepExistingUsername
     * is off and the username is blank or differs from currentUsername, it returns false without
     * showing an error.
     */
    private fun validateInput(cardDetailsInput: ResetCredentialsInput): Boolean {
        val view = view ?: return false
        var isValid = false
        if (hasPendingAction() && !CardUtils.isValidSsn(cardDetailsInput.ssn)) {
            view.showGoodThruError(getString(R.string.social_security_error_message))
        } else if (!AppUtils.isStrongPassword(cardDetailsInput.password)) {
            view.showCvvError(getString(R.string.not_valid_password))
        } else if (!AppUtils.isStrongPassword(cardDetailsInput.verifyPassword)) {
            view.showCardNumberError(getString(R.string.not_valid_password))
        } else if (cardDetailsInput.verifyPassword != cardDetailsInput.password) {
            view.showCardNumberError(getString(R.string.password_does_not_match))
        } else if (cardDetailsInput.keepExistingUsername ||
            cardDetailsInput.username.isNotBlank() && cardDetailsInput.username ==
            currentUsername
        ) {
            isValid = true
        }
        // The submit control's visibility follows the result, so a failed check also disables it.
        view.setProgressVisible(isValid)
        return isValid
    }

    /**
     * In forced mode this calls the block API with the cached CUSTOMER_ID, which must be a Long or
     * the cast throws; in the forgot flows no call is made and a "failure" status goes straight to
     * the view.
     */
    private fun blockCustomer() {
        if (hasPendingAction()) {
            val input = ForcePasswordResetRequest.CreateCustomerBlock(
                (ObjectCache.instance["CUSTOMER_ID"] as Long).toString()
            )
            addDisposable(userProfileApiHelper.blockCustomer(input)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe({ blockState ->
                        DebugLogger.logDebug(tag, "Result $blockState")
                        // Success is reported by handing the view a bundle whose "passwordstatus"
                        // marks the forced-password origin.
                        if (view.isBaseActive()) {
                            Bundle().apply {
                                putString(
                                    "passwordstatus",
                                    getString(R.string.from_force_password)
                                )
                            }.also { bundle ->
                                view?.handleSavedState(bundle)
                            }
                        }
                    })
                    { error ->
                        DebugLogger.logInfo(tag, "Error $error")
                        if (view.isBaseActive()) {
                            // A failed block request closes the screen with result code 0 instead
                            // of reporting a status.
                            view?.finishActivity(0)
                        }
                    })
        } else {
            Bundle().apply {
                putString("passwordstatus", getString(R.string.failure))
            }.also { bundle ->
                view?.handleSavedState(bundle)
            }
        }
    }

    /**
     * Only builds the Single with the scheduler transformer; setAccountDetails subscribes and
     * registers the disposable.
     */
    private fun callForgotPassword(credentials: ForcePasswordResetRequest.PriroRel): Single<ForcePasswordResetResponse.ResetOrPriroRel> =
        userProfileApiHelper.forgotPassword(credentials)
            .compose(SchedulerTransformers.flowableSchedulers())

    private fun callResetPassword(credentials: ForcePasswordResetRequest.ResetCredentials): Single<ForcePasswordResetResponse.ResetOrPriroRel> =
        userProfileApiHelper.resetPassword(credentials)
            .compose(SchedulerTransformers.flowableSchedulers())

    /**
     * Example: keepExistingUsername true with bundle username "jdoe" sends "jdoe" even if the form
     * holds another name.
     */
    private fun resolveUsername(cardDetailsInput: ResetCredentialsInput) = if (cardDetailsInput.keepExistingUsername) {
        username
    } else {
        cardDetailsInput.username
    }

    /**
     * Both the reset and forgot calls end here, so both flows share handleResetResponse.
     */
    private fun handleForgotResponse(credentials: ForcePasswordResetResponse.ResetOrPriroRel) {
        DebugLogger.logDebug(tag, "response $credentials")
        if (view.isBaseInactive()) {
            return
        }
        view?.hideProgressBar()
        handleResetResponse(credentials)
    }

    private fun handleResetResponse(
        credentials: ForcePasswordResetResponse.ResetOrPriroRel?
    ) {
        credentials?.run {
            val result = result
            result?.let {
                when (it) {
                    "Successful" -> {
                        if (hasPendingAction()) {
                            view?.showLoading()
                        } else {
                            view?.showRetry()
                        }
                        // Posts the status before the success bundle goes to the view.
                        logPasswordStatus()
                        sendSuccessResult()
                    }
                    "Failed" -> {
                        val errors = validationErrors?.toList().orEmpty()
                        val haserror = errors.isNotEmpty()
                        // Too many failed attempts: the customer gets blocked
                        if (isAttemptLimitReached()) {
                            blockCustomer()
                            // After the limit, validation errors are still shown in forced mode;
                            // the forgot flows show only the failure status from blockCustomer.
                            if (hasPendingAction() && haserror) {
                                handleValidationError(view, errors)
                            }
                        } else if (haserror) {
                            handleValidationError(view, errors)
                        }
                    }
                    else -> DebugLogger.logDebug(tag, "invalid case $credentials")
                }
            }
        }
    }

    private fun logPasswordStatus() {
        // Posts 2 only when a forced reset also chose a new username, and 1 otherwise.
        if (hasPendingAction() && credentialsInput.keepExistingUsername.not()) {
            EventBus.post(2)
        } else {
            EventBus.post(1)
        }
    }

    override fun onRefresh2() {
        dispose()
    }

    /**
     * Pre-increment means the count includes the current failure before the comparison.
     */
    private fun isAttemptLimitReached() = ++attemptCount >= maxAttempts

    override fun onUsernameChanged(currentUsername: String) {
        this.currentUsername = currentUsername
        credentialsInput.username = currentUsername
        // Re-evaluates the submit control right away with the new username.
        showAccountDetails(credentialsInput)
    }

    override fun onTextChanged(text: String?) {
        // A null selection is ignored; otherwise the helper, the subtitle and the error state
        // update before the shared username path runs.
        val selectedOption = text ?: return
        usernameHelper.selectSuggestion(selectedOption)
        view?.showSubtitle(selectedOption)
        view?.setTextColor(0)
        view?.hideUsernameError()
        onUsernameChanged(selectedOption)
    }

    /**
     * Unknown modes leave maxAttempts unchanged; setAccountDetails then refuses to submit for
     * them.
     */
    private fun handleTriggerType(triggerType: Int) {
        when (triggerType) {
            2 -> {
                hideLoader2()
                maxAttempts = ConfigLimits.cardForgotPasswordResetMaxAttempts
            }
            3 -> {
                hideLoader2()
                maxAttempts = ConfigLimits.codeForgotPasswordResetMaxAttempts
            }
            1 -> {
                // Only the forced flow tells the helper to use the user profile API, and only it
                // keeps the loader showing.
                usernameHelper.useUserProfileApi = true
                maxAttempts = ConfigLimits.forcedPasswordResetMaxAttempts
            }
        }
    }

    private fun hideLoader2() {
        view?.hideLoading()
    }

    private fun sendSuccessResult() {
        Bundle().apply {
            putString("passwordstatus", getString(R.string.success))
        }.also { result ->
            view?.handleSavedState(result)
        }
    }

    private fun setUsername() {
        view?.showInfo(username)
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle throws here; the stored bundle is what the card and code request builders
        // read later.
        this.bundle = bundle!!
        username = bundle.getString("username") ?: ""
        ssn = bundle.getString("ssn")
        setUsername()
        // The mode must be set before hasPendingAction below, which depends on it.
        triggerType = bundle.getInt("triggeredFrom")
        handleTriggerType(triggerType)
        if (hasPendingAction()) {
            view?.trackForcePasswordChangePage()
        }
        if (!TextUtils.isEmpty(ssn)) {
            view?.showToast(ssn ?: "")
        }
    }

    override fun getAccountDetails() = credentialsInput

    override fun setAccountDetails(resetCredentialsInput: ResetCredentialsInput) {
        // The internet check, which also starts progress, runs only when validation passed,
        // because && short-circuits.
        if (validateInput(resetCredentialsInput) && checkInternetAndStartProgress(view)) {
            when (triggerType) {
                2,
                3 -> {
                    // Mode 2 builds a card request and mode 3 a code request; both go to the
                    // forgot API.
                    val credentials = when(triggerType) {
                        2 -> {
                            createCardPriroRel(resetCredentialsInput)
                        }
                        else -> {
                            createSsnPriroRel(resetCredentialsInput)
                        }
                    }
                    val single = callForgotPassword(credentials)
                    val disposable = single.subscribe(
                        { response -> handleForgotResponse(response) },
                        { e -> onRequestFailure(e) }
                    )
                    addDisposable(disposable)
                }
                1 -> {
                    val credentials = createResetCredentials(resetCredentialsInput)
                    val single = callResetPassword(credentials)
                    val disposable = single.subscribe(
                        { response -> handleForgotResponse(response) },
                        { e -> onRequestFailure(e) }
                    )
                    addDisposable(disposable)
                }
                else -> {
                    DebugLogger.logInfo(tag, "Invalid type $triggerType")
                    view?.hideProgressBar()
                }
            }
        }
    }

    /**
     * When the password is not visible, an SSN error is shown only in forced mode and only for a
     * non-empty invalid value, so an empty field shows no error.
     */
    override fun setButtonState(isPasswordVisible: Boolean, ssn: String?) {
        if (isPasswordVisible) {
            view?.hidePasswordError()
        } else {
            if (hasPendingAction() && !ssn.isNullOrEmpty() && CardUtils.isValidSsn(
                    ssn
                ).not()
            ) {
                view?.showGoodThruError(getString(R.string.social_security_error_message))
            }
        }
    }

    /**
     * Returns the ssn field, which restoreState and showTitle set, or "" when it is null.
     */
    override fun getCardNumber(): String {
        return ssn ?: ""
    }

    override fun showTitle(title: String) {
        ssn = title
    }

    /**
     * An empty password shows the same error as a weak one; only a strong one clears it.
     */
    private fun validateNewPassword(newPassword: String) {
        isPasswordValid = AppUtils.isStrongPassword(newPassword)
        val passwordLength = newPassword.length > 0
        if (passwordLength) {
            if (!isPasswordValid) {
                view?.showCvvError(getString(R.string.not_valid_password))
            } else {
                view?.hideSsnError()
            }
        } else {
            view?.showCvvError(getString(R.string.not_valid_password))
        }
    }

    private fun validateConfirmPassword(newPassword: String, verifyPassword: String) {
        // Both fields must be strong for the flag to be true, so a weak new password also blocks
        // submission from here.
        isPasswordValid = AppUtils.isStrongPassword(verifyPassword) && AppUtils.isStrongPassword(newPassword)
        val confirmPasswordLength = verifyPassword.length
        // Order matters: empty confirmation first, then match, and only a match checks strength; a
        // mismatch always shows the mismatch message.
        if (confirmPasswordLength == 0) {
            view?.showCardNumberError(getString(R.string.not_valid_password))
        } else if (verifyPassword == newPassword) {
            if (isPasswordValid) {
                view?.hideEmailError()
                view?.hideSsnError()
            } else {
                view?.showCardNumberError(getString(R.string.not_valid_password))
            }
        } else {
            view?.showCardNumberError(getString(R.string.password_does_not_match))
        }
    }

    override fun showLoader() {
        if (view.isBaseInactive()) {
            return
        }
        // Mode 3 resets the form; every other mode dismisses the dialog.
        if (triggerType == 3) {
            view?.resetForm()
        } else {
            view?.dismissDialog()
        }
    }

    override fun hideLoader() {
        // The helper's suggestions are cast to MutableList<String>; any other list type would
        // throw. A non-empty list means the username was rejected, so the error is shown and the
        // suggestions fill the toolbar adapter.
        if ((usernameHelper.getSuggestions() as MutableList<String>).size > 0) {
            view?.showNameError(getString(R.string.enter_valid_username))
            view?.setItemEnabled(View.VISIBLE, true)
            suggestionsListener?.setAvailableOptions(usernameHelper.getSuggestions() as MutableList<String>)
        } else {
            view?.hideUsernameError()
            view?.setItemEnabled(View.GONE, false)
        }
    }

    override fun showAccountDetails(resetCredentialsInput: ResetCredentialsInput) {
        view?.setProgressVisible(isSubmitEnabled(resetCredentialsInput))
    }

    /**
     * True only for the forced reset (mode 1); SSN checks, blocking and tracking depend on it.
     */
    override fun hasPendingAction(): Boolean {
        return triggerType == 1
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // The loading flag overwrites the password-validity flag used by isSubmitEnabled.
        isPasswordValid = isLoading
    }

    override fun showMessage(username: String) {
        usernameHelper.onUsernameInput(username)
    }

    override fun showDialog(newPassword: String?, verifyPassword: String?) {
        // Both arguments are force-unwrapped, so a null from the view throws.
        validateConfirmPassword(newPassword!!, verifyPassword!!)
    }

    override fun showTitledError(
        newPassword: String,
        verifyPassword: String
    ) {
        validateNewPassword(newPassword)
        // The confirmation is checked only after something has been typed in it, so a new password
        // alone does not flag an empty confirmation.
        if (verifyPassword.isNotEmpty()) {
            validateConfirmPassword(newPassword, verifyPassword)
        }
    }

    /**
     * Unlike validateInput, this also enforces the minimum length on the trimmed username.
     * Example: with a minimum of 6, "  abc  " trims to 3 and disables submit unless the existing
     * username is kept.
     */
    private fun isSubmitEnabled(
        cardDetailsInput: ResetCredentialsInput
    ): Boolean {
        var isSsnComplete = true
        var isSubmitEnabled = false
        var isPasswordMatched = false
        if (hasPendingAction()) {
            // SSN validity counts only in forced mode; in the forgot flows the SSN comes from the
            // bundle.
            isSsnComplete = CardUtils.isValidSsn(cardDetailsInput.ssn)
        }
        if (isSsnComplete &&
            isPasswordValid
        ) {
            if (cardDetailsInput.password == cardDetailsInput.verifyPassword) {
                isPasswordMatched = true;
            }
            isSubmitEnabled = isPasswordMatched &&
                (cardDetailsInput.keepExistingUsername ||
                    (cardDetailsInput.username.trim().length >= usernameMinLength &&
                    cardDetailsInput.username == currentUsername))
        }
        return isSubmitEnabled
    }
}
