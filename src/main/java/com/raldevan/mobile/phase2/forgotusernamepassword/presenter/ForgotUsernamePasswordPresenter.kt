/*
 * Checks the SSN and card details entered to recover a username or password, calls the
 * password-reset validation API, and drives the view with the result. As the user types,
 * onAmountChanged recomputes cardType, and the inline show*Error checks and the final validation
 * both depend on it for expected lengths. updateCardDetails validates every field and then, when
 * checkInternetAndStartProgress allows, subscribes to the request and keeps the disposable so that
 * onRefresh2's dispose can cancel it. A "Successful" result with a username hands a bundle back to
 * the view. "NotRegistered" during onboarding finishes with request code 21 for the confirmation
 * screen, and every other result counts toward maxAttempts. handleActivityResult passes a
 * setup-access choice from that screen back to the caller.
 */
package com.raldevan.mobile.phase2.forgotusernamepassword.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import app.card.model.CardDetails
import app.item.SetupConfirmationModel
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.payment.view.PaymentCancelView
import app.payment.view.PaymentFormView
import com.raldevan.base.models.body.ForgotPasswordRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ConfigLimits
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.views.CustomEditText
import io.reactivex.Single

class ForgotUsernamePasswordPresenter(
    application: Application,
    private val view: PaymentCancelView
) : BasePresenter(application), PaymentFormView {

    private val tag = "ForgotUsernamePasswordPresenter"

    /**
     * The field lengths are read once from integer resources in init.
     */
    private val ssnMaxLength: Int
    private val cardMaxLength: Int
    private val expiryDateLength: Int
    private val cvvMaxLength: Int
    private val cardInformation: CardDetails
    private val maxAttempts: Int
    /**
     * Counts failed validations for onFailedAttempt and is never reset in this class.
     */
    private var failureCount: Int = 0
    /**
     * Starts as the invalid-type marker and changes only when updateCardType runs on card number
     * input.
     */
    private var cardType: String
    /**
     * Only restoreState sets this, from the IS_FROM_ON_BOARDING_ACTIVITY bundle key.
     */
    private var fromOnBoarding: Boolean = false

    init {

        ssnMaxLength = ActivityUtils.getIntegerRes(application, R.integer.ssn_max_length)
        cardMaxLength = ActivityUtils.getIntegerRes(application, R.integer.card_max_length)
        expiryDateLength = ActivityUtils.getIntegerRes(application,
            R.integer.expiry_date_length_two_digit_year)
        cvvMaxLength = ActivityUtils.getIntegerRes(application, R.integer.cvv_max_length)
        cardInformation = CardDetails()
        maxAttempts = ConfigLimits.cardForgotPasswordResetMaxAttempts
        cardType = "CARD_TYPE_INVALID"
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 21 is the code navigateToAccountSetup passes to finishActivityWithResult. Only
            // RESULT_OK with the SETUP_ACCOUNT_ACCESS_REQUEST result is forwarded, and any other
            // request code is only logged.
            21 -> if (data != null) {
                val result = data.getStringExtra("SETUP_CONFIRMATION_RESULT")
                if (result != null && resultCode == Activity.RESULT_OK && result == "SETUP_ACCOUNT_ACCESS_REQUEST") {
                    val intent = Intent()
                    intent.putExtra(
                        "FORGOT_USERNAME_PSD_RESULT", "SETUP_ACCOUNT_ACCESS_REQUEST"
                    )
                    view.launchIntent(intent)
                }
            }
            else -> {
                DebugLogger.logError(tag, "Key Missing " + requestCode)
            }
        }
    }

    override fun getCancellation(): CardDetails = cardInformation

    override fun onRefresh2() {
        dispose()
    }

    override fun showCancellationDialog(cardInformationInput: CardDetails) {
        // ssn and signaturePanelCode only need to be non-empty, while cardNumber and goodThruDate
        // must not be blank, so a card number of spaces counts as missing.
        view.setLoading(isInputComplete(cardInformationInput))
    }
    override fun updateCardDetails(cardInformationInput: CardDetails) {

        // validateInput has already shown the field error or stopped because the view is inactive.
        if (!validateInput(cardInformationInput)) {
            return
        }
        if (checkInternetAndStartProgress(view)) {
            val single: Single<ForgotPasswordResponse.ValidatePasswordResetResponse> =
                callValidatePassword(buildResetRequest(cardInformationInput))

            // Success and failure both return through the active-view checks in
            // handleValidationResponse and handleFailure.
            val disposable = single.subscribe(
                    { response ->
                        handleValidationResponse(
                            response
                        )
                    }) { error -> handleFailure(error) }

            // Kept so that dispose in onRefresh2 cancels a request still in flight.
            addDisposable(disposable)
        }
    }

    override fun showDateError(isDateValid: Boolean, signaturePanelCode: String?) {
        // When the flag is set the account-already-set-up state is shown. Otherwise a CVV error
        // appears only for a non-empty code whose length differs from getCvvLength for the current
        // cardType.
        if (isDateValid) {
            view.showAccountAlreadySetup()
        } else if (!signaturePanelCode.isNullOrEmpty() && signaturePanelCode.length != CardUtils.getCvvLength(cardType)) {
            view.showVerifyPasswordError(getString(R.string.validation_error_cvv))
        }
    }

    override fun showNoteError(isEmpty: Boolean, goodThruDate: String?) {
        if (isEmpty) {
            view.hideCvvError()
        } else if ((!goodThruDate.isNullOrEmpty() && goodThruDate.length != expiryDateLength) || !CommonUtils.isValidMonth(
                goodThruDate
            )
        ) {
            view.showPasswordError(getString(R.string.not_valid_expire_date))
        }
    }

    override fun showError(isEmpty: Boolean, ssn: String?) {
        if (isEmpty) {
            view.hidePasswordError()
        } else if (!ssn.isNullOrEmpty() && !CardUtils.isValidSsn(ssn)) {
            view.showGoodThruError(getString(R.string.social_security_error_message))
        }
    }

    override fun isFormValid(): Boolean {
        // Reports only the onboarding flag, not the state of the fields.
        return fromOnBoarding
    }

    override fun restoreState(bundle: Bundle?) {
        // The bundle must be non-null or !! throws, and a missing key leaves fromOnBoarding
        // unchanged.
        if (bundle!!.containsKey("IS_FROM_ON_BOARDING_ACTIVITY")) {
            fromOnBoarding = bundle.getBoolean("IS_FROM_ON_BOARDING_ACTIVITY")
        }
    }

    override fun showAmountError(isEmpty: Boolean, cardNumber: String?) {
        if (isEmpty) {
            view.hideGoodThruError()
        } else if (!cardNumber.isNullOrEmpty() && !CardUtils.isCardNumberLengthValid(cardNumber, cardType)) {
            view.showSsnError(getString(R.string.error_card_number))
        }
    }

    override fun validateFields(textInputs: Array<out CustomEditText?>): Boolean {
        for (input in textInputs) {
            // Every input and its text must be non-null or !! throws.
            val text = input!!.text!!
            if (text.isNotEmpty()) {
                return true // If any field is not empty, validation succeeded
            }
        }
        return false // All fields are empty, validation failed
    }

    private fun callValidatePassword(reset: ForgotPasswordRequest.ValidatePassWordReset): Single<ForgotPasswordResponse.ValidatePasswordResetResponse> {

        // The scheduler transformer is applied here, so the subscribe in updateCardDetails needs
        // no thread handling of its own.
        return onboardingApiHelper.validatePasswordReset2(reset)
            .compose(SchedulerTransformers.applySchedulersSingle())
    }

    private fun buildResetRequest(cardInformationInput: CardDetails): ForgotPasswordRequest.ValidatePassWordReset {
        // Spaces and dashes are removed from the SSN and card number, so "12 34-56" is sent as
        // "123456". The expiry date and code are sent as entered.
        val ssn: String = AmountFormatter.stripSpacesAndDashes(cardInformationInput.ssn)
        val cardNumber: String = AmountFormatter.stripSpacesAndDashes(cardInformationInput.cardNumber)
        val signaturePanelCode = cardInformationInput.signaturePanelCode
        val goodThru = cardInformationInput.goodThruDate
        return ForgotPasswordRequest.ValidatePassWordReset(ssn, cardNumber, signaturePanelCode, goodThru)
    }

    private fun handleValidationResponse(response: ForgotPasswordResponse.ValidatePasswordResetResponse) {
        // If the view is no longer active the response is dropped and the progress bar is left as
        // it is.
        if (!ActivityUtils.isBaseActive(view)) {
            return
        }
        view.hideProgressBar()
        handleResponse(response)
    }

    private fun handleResponse(response: ForgotPasswordResponse.ValidatePasswordResetResponse?) {
        // A null response or a null result string ends here without any feedback to the view.
        if (response != null) {
            val result = response.validatePasswordResult
            if (result != null) {
                if (result == "Successful") {
                    if (!TextUtils.isEmpty(response.userName)) {
                        val bundle = Bundle()
                        bundle.putString("username", response.userName)
                        bundle.putInt("triggeredFrom", 2)
                        // The values are read from the cardInformation field that getCancellation
                        // returns, not from the input passed to updateCardDetails.
                        bundle.putString("ssn", cardInformation.ssn)
                        bundle.putString(
                            "cardNumber",
                            cardInformation.cardNumber
                        )
                        bundle.putString(
                            "goodThru",
                            cardInformation.goodThruDate
                        )
                        bundle.putString("cvv", cardInformation.signaturePanelCode)
                        if (isAlive(view)) {
                            view.restoreState(bundle)
                        }
                    } else {
                        // A successful result with an empty username still counts as a failure for
                        // the user, but it does not increase failureCount.
                        view.showSnackBar("We were unable to process your request. Please try again.")
                    }
                } else if (result == "NotRegistered") {
                    // NotRegistered leads to account setup only in the onboarding flow; elsewhere
                    // it counts as a failed attempt like any other result.
                    if (fromOnBoarding) {
                        navigateToAccountSetup()
                    } else {
                        showValidationError(result)
                    }
                } else {
                    showValidationError(result)
                }
            }
        }
    }

    private fun validateInput(cardInformation: CardDetails): Boolean {
        if (ActivityUtils.isBaseInactive(view)) {
            return false
        }

        // The checks stop at the first failing field, in the order SSN, card number, expiry and
        // CVV, so at most one error is shown per submit. setLoading receives the final result
        // either way.
        var isValid = true
        if (!CardUtils.isValidSsn(cardInformation.ssn)) {
            isValid = false
            view.showGoodThruError(getString(R.string.social_security_error_message))
        } else if (cardInformation.cardNumber.length != CardUtils.getCardNumberLength(
                cardType
            )) {
            isValid = false
            view.showSsnError(getString(R.string.error_card_number))
        } else if (cardInformation.goodThruDate.length != expiryDateLength
            || !CommonUtils.isValidMonth(cardInformation.goodThruDate)
        ) {
            isValid = false
            view.showPasswordError(getString(R.string.not_valid_expire_date))
        } else if (cardInformation.signaturePanelCode.length != CardUtils.getCvvLength(
                cardType
            )
        ) {
            isValid = false
            view.showVerifyPasswordError(getString(R.string.validation_error_cvv))
        }
        view.setLoading(isValid)
        return isValid
    }

    private fun showValidationError(result: String) {
        onFailedAttempt()
        handleValidationError(view, listOf(result))
    }

    private fun onFailedAttempt() {
        // The prefix increment counts the current failure first, so with maxAttempts 3 the third
        // failure triggers the lockout, and each later failure triggers it again.
        if (++failureCount >= maxAttempts) {
            view.dismissDialog7()
            view.setStepIndicator(R.string.forgot_username_full_name_ssn_result_failed)
        }
    }

    override fun onAmountChanged(s: Editable?) {
        // cardType must be updated first, because both the formatting and the error check below
        // read it.
        updateCardType(s.toString())
        AmountFormatter.formatCardNumber(s, cardType)
        checkCardNumberError(s.toString())
    }

    private fun updateCardType(cardNumber: String) {
        cardType = CardUtils.getCardTypeFromNumber(CommonUtils.removeWhitespace(cardNumber))
        // The view receives the expected number length and the icon for the detected type.
        view.showSubtitle(CardUtils.getCardNumberLength(cardType))
        view.showTitle(AmountFormatter.getCardIconRes(cardType))
    }

    private fun checkCardNumberError(cardNumber: String) {
        // A recognised type passes its CVV length to the view. Otherwise the warning is cleared
        // and an error appears only when isCardNumberInvalid reports the number as invalid.
        if (CardUtils.isValidCardType(cardType)) {
            view.setProgress(CardUtils.getCvvLength(cardType))
        } else {
            view.showWarning("")
            if (CardUtils.isCardNumberInvalid(cardNumber, cardType)) {
                view.showSsnError(getString(R.string.error_card_number))
            }
        }
    }

    private fun navigateToAccountSetup() {
        val intent = Intent(application.applicationContext, ConfirmationScreenActivity::class.java)
        val bundle = Bundle()
        val confirmationModel =
            SetupConfirmationModel()
        confirmationModel.title = getString(R.string.account_not_set_up)
        confirmationModel.description = getString(R.string.tap_setup_account_access)
        bundle.putInt(
            "confirmation_navigation_to", 5
        )
        bundle.putParcelable("SETUP_CONFIRMATION_MODEL", confirmationModel)
        intent.putExtras(bundle)
        // Request code 21 here matches the case in handleActivityResult that forwards the
        // setup-access choice.
        view.finishActivityWithResult(intent, 21)
    }

    private fun handleFailure(throwable: Throwable) {
        // The error is logged before the active check, so it is recorded even when the view has
        // gone.
        DebugLogger.logDebug(tag, "Error:$throwable")
        if (ActivityUtils.isBaseInactive(view)) {
            return
        }
        view.hideProgressBar()
        // The progress bar is hidden before the shared error handling runs.
        handleError(view, throwable)
    }

    private fun isInputComplete(cardInformationInput: CardDetails): Boolean =
        cardInformationInput.ssn.isNotEmpty() && !cardInformationInput.cardNumber.isBlank() && !cardInformationInput.goodThruDate.isBlank() && cardInformationInput.signaturePanelCode.isNotEmpty()

}
