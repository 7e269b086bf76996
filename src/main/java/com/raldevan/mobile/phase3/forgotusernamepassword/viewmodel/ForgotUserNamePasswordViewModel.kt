/*
 * Checks the SSN, card number, expiry and CVV a user enters and publishes the state of each field
 * through LiveData for the screen to observe. The card type is derived from the typed number, and
 * it sets the expected card number and CVV lengths. After local checks pass, submitCardInformation
 * calls validatePasswordReset on the IO dispatcher. The result string is then mapped to one of
 * several outcomes: a username bundle, a setup-account navigation intent, or a counted failure.
 * restoreState must run before submitting, because fromOnBoarding decides how "NotRegistered" is
 * handled.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.raldevan.base.models.body.ForgotPasswordRequest
import com.raldevan.base.models.responses.ForgotPasswordResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ConfigLimits
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.getIntegerRes
import com.raldevan.mobile.views.CustomEditText

import app.card.model.CardDetails
import app.item.SetupConfirmationModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class ForgotUserNamePasswordViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application,
) : BaseAndroidViewModel(application) {
    var fromOnBoarding: Boolean = false
        private set
    private val maxAttempts = ConfigLimits.cardForgotPasswordResetMaxAttempts
    /**
     * Counts failed validations for the life of this ViewModel; nothing in this class resets it.
     */
    private var attemptCount = 0
    val errorMessage get() = message
    val responseLiveData get() = response
    val errorViewLiveData get() = errorLiveData
    var cvvLength = MutableLiveData<Int>()
        private set
    var cardTypeIcon = MutableLiveData<Int>()
        private set
    var failureMessage = MutableLiveData<Int>()
        private set
    var cardNumberLength = MutableLiveData<Int>()
        private set
    var cardNumberMessage = MutableLiveData<String>()
        private set
    var cardNumberError = MutableLiveData<String>()
        private set
    var ssnError = MutableLiveData<String>()
        private set
    var goodThruError = MutableLiveData<String>()
        private set
    private var validateMessage = MutableLiveData<String>()
    var cvvError = MutableLiveData<String>()
        private set
    var cardInfoValid = MutableLiveData<Boolean>()
        private set
    var submitting2 = MutableLiveData<Boolean>()
        private set
    var cvvValid = MutableLiveData<Boolean>()
        private set
    var ssnValid = MutableLiveData<Boolean>()
        private set
    var cardNumberValid = MutableLiveData<Boolean>()
        private set
    var goodThruValid = MutableLiveData<Boolean>()
        private set
    var maxAttemptsReached = MutableLiveData<Boolean>()
        private set
    var resultBundle = MutableLiveData<Bundle>()
        private set
    var activityResult = MutableLiveData<Pair<Intent, Int>>()
        private set

    private val goodThruLength = application.getIntegerRes(R.integer.expiry_date_length_two_digit_year)
    /**
     * Stays at this value until onTextChanged derives a type, so a submit before any typing checks
     * lengths against this type.
     */
    private var cardType = "CARD_TYPE_INVALID"
    /**
     * handleValidateResult copies SSN, card number, expiry and CVV from this object rather than
     * from the argument given to submitCardInformation, so the caller must keep it filled.
     */
    val cardInformation = CardDetails()

    override fun onError(
        throwable: Throwable,
        errorCode: Int,
    ) {
    }

    fun submitCardInformation(cardInformationInput: CardDetails) {
        // Invalid input sends no request; validateInputs has already posted the field error.
        if (validateInputs(cardInformationInput)) {
            submitting2.postValue(true)
            val validatePasswordResetRequest = buildValidateRequest(cardInformationInput)
            ioScope.launch(
                Dispatchers.IO + apiExceptionHandler(23),
            ) {
                val validatePasswordResetDeferred =
                    credOneRepository.validatePasswordReset(validatePasswordResetRequest)

                withContext(Dispatchers.Main) {
                    // The submitting flag is cleared before the response is examined, on every
                    // path that reaches this block.
                    submitting2.postValue(false)
                    if (validatePasswordResetDeferred.isSuccessful) {
                        // A successful status with a null body is treated as an HTTP error too.
                        validatePasswordResetDeferred.body()?.let {
                            handleValidateResponse(it)
                        } ?: handleApiError(HttpException(validatePasswordResetDeferred))
                    } else {
                        handleApiError(HttpException(validatePasswordResetDeferred))
                    }
                }
            }
        }
    }

    private fun handleApiError(throwable: Throwable?) {
        // A null throwable is ignored and posts nothing.
        throwable?.let { handleError(it) }
    }

    private fun handleValidateResponse(validatePassWordResetResponse: ForgotPasswordResponse.ValidatePasswordResetResponse?) {
        handleValidateResult(validatePassWordResetResponse)
    }

    /**
     * SSN and card number have special characters removed, while CVV and expiry are sent exactly
     * as entered; the argument order is SSN, card number, CVV, expiry.
     */
    private fun buildValidateRequest(cardInformationInput: CardDetails): ForgotPasswordRequest.ValidatePassWordReset =
        ForgotPasswordRequest.ValidatePassWordReset(
            AmountFormatter.removeSpecialCharacters(cardInformationInput.ssn),
            AmountFormatter.removeSpecialCharacters(cardInformationInput.cardNumber),
            cardInformationInput.signaturePanelCode,
            cardInformationInput.goodThruDate,
        )

    private fun handleValidateResult(validatePassWordResetResponse: ForgotPasswordResponse.ValidatePasswordResetResponse?) {
        // A null response or a null result string posts nothing, so the screen gets no outcome for
        // that call.
        validatePassWordResetResponse?.let {
            it.validatePasswordResult?.let { validatePasswordResult ->
                when (validatePasswordResult) {
                    "Successful" -> {
                        // Success without a username is not forwarded; only a generic retry
                        // message is posted.
                        if (!TextUtils.isEmpty(it.userName)) {
                            val bundle =
                                Bundle().apply {
                                    putString("username", it.userName)
                                    putInt("triggeredFrom", 2)
                                    putString("ssn", cardInformation.ssn)
                                    putString("cardNumber", cardInformation.cardNumber)
                                    putString("goodThru", cardInformation.goodThruDate)
                                    putString("cvv", cardInformation.signaturePanelCode)
                                }
                            resultBundle.postValue(bundle)
                        } else {
                            validateMessage.postValue("We were unable to process your request. Please try again.")
                        }
                    }
                    "NotRegistered" -> {
                        // "NotRegistered" leads to account setup only for users coming from
                        // onboarding; otherwise it counts as a failed attempt like any other
                        // unrecognised result.
                        if (fromOnBoarding) {
                            navigateToSetupAccount()
                        } else {
                            showValidationFailure(validatePasswordResult)
                        }
                    }
                    else -> showValidationFailure(validatePasswordResult)
                }
            }
        }
    }

    private fun showValidationFailure(validatePasswordResultMessage: String) {
        // The attempt is counted before the error is shown, so the limit can be posted along with
        // the error for the same response.
        incrementAttempts()
        showValidationErrors(listOf(validatePasswordResultMessage))
    }

    private fun incrementAttempts() {
        attemptCount++
        if (attemptCount >= maxAttempts) {
            maxAttemptsReached.postValue(true)
            failureMessage.postValue(R.string.forgot_username_full_name_ssn_result_failed)
        }
    }

    private fun navigateToSetupAccount() {
        // The intent is not started here; the observer of activityResult launches it, using 21 as
        // its request code.
        val intent = Intent(getApplication<VelleVel>().applicationContext, ConfirmationScreenActivity::class.java)
        val bundle =
            with(getApplication<VelleVel>()) {
                Bundle().apply {
                    putInt("confirmation_navigation_to", 5)
                    putParcelable(
                        "SETUP_CONFIRMATION_MODEL",
                        SetupConfirmationModel().apply {
                            title = getString(R.string.account_not_set_up)
                            description = getString(R.string.tap_setup_account_access)
                        },
                    )
                }
            }
        intent.putExtras(bundle)
        activityResult.postValue(Pair(intent, 21))
    }

    private fun validateInputs(input: CardDetails): Boolean {
        val context = getApplication<VelleVel>()
        val areInputsValid =
            when {
                !CardUtils.isValidSsn(input.ssn) -> {
                    ssnError.postValue(context.getString(R.string.social_security_error_message))
                    false
                }
                input.cardNumber.length != CardUtils.getCardNumberLength(cardType) -> {
                    cardNumberError.postValue(context.getString(R.string.error_card_number))
                    false
                }
                // The expiry must match the resource length and also pass the month check, so a
                // date of the right length with a bad month still fails.
                input.goodThruDate.length != goodThruLength ||
                    !CommonUtils.isValidMonth(input.goodThruDate) -> {
                    goodThruError.postValue(context.getString(R.string.not_valid_expire_date))
                    false
                }
                input.signaturePanelCode.length != CardUtils.getCvvLength(cardType) -> {
                    cvvError.postValue(context.getString(R.string.validation_error_cvv))
                    false
                }
                else -> true
            }
        // Valid flags are posted only when every check passes; a failure leaves the other fields'
        // earlier states as they were.
        if (areInputsValid) {
            cvvValid.postValue(true)
            goodThruValid.postValue(true)
            cardNumberValid.postValue(true)
            ssnValid.postValue(true)
        }
        cardInfoValid.postValue(areInputsValid)
        return areInputsValid
    }

    // Runs the full validation only once every field has been filled in
    private fun isFilledAndValid(input: CardDetails): Boolean =
        if (input.ssn.isNotEmpty() && input.cardNumber.isNotBlank() && input.goodThruDate.isNotBlank() &&
            input.signaturePanelCode.isNotEmpty()
        ) {
            // validateInputs posts field errors as a side effect, so this can show an error on a
            // fully filled but wrong field while the user is typing.
            validateInputs(input)
        } else {
            false
        }

    fun restoreState(arguments: Bundle?) {
        // The flag changes only when the key is present; otherwise it keeps its earlier value,
        // which starts as false.
        if (arguments != null && arguments.containsKey("IS_FROM_ON_BOARDING_ACTIVITY")) {
            fromOnBoarding = arguments.getBoolean("IS_FROM_ON_BOARDING_ACTIVITY")
        }
    }

    fun onCardNumberChanged(
        hasFocus: Boolean,
        cardNumber: String,
    ) {
        // Gaining focus marks the field valid again; losing focus on an empty field posts nothing.
        if (hasFocus) {
            cardNumberValid.postValue(true)
        } else if (cardNumber.isNotEmpty() && !CardUtils.isCardNumberLengthValid(cardNumber, cardType))
            cardNumberError.postValue(getApplication<VelleVel>().getString(R.string.error_card_number))
    }

    fun onCvvChanged(
        hasFocus: Boolean,
        signaturePanelCode: String,
    ) {
        if (hasFocus) {
            cvvValid.postValue(true)
        } else if (signaturePanelCode.isNotEmpty() && signaturePanelCode.length != CardUtils.getCvvLength(cardType)) {
            cvvError.postValue(getApplication<VelleVel>().getString(R.string.validation_error_cvv))
        }
    }

    fun onGoodThruChanged(
        hasFocus: Boolean,
        goodThruDate: String,
    ) {
        // Because && binds tighter than ||, the condition reads (non-empty and wrong length) or
        // invalid month, so an empty date that loses focus still reaches the month check.
        if (hasFocus) {
            goodThruValid.postValue(true)
        } else if (goodThruDate.isNotEmpty() && goodThruDate.length != goodThruLength ||
            !CommonUtils.isValidMonth(goodThruDate)
        ) {
            goodThruError.postValue(getApplication<VelleVel>().getString(R.string.not_valid_expire_date))
        }
    }

    fun onSsnChanged(
        hasFocus: Boolean,
        ssn: String,
    ) {
        if (hasFocus) {
            ssnValid.postValue(true)
        } else if (ssn.isNotEmpty() && !CardUtils.isValidSsn(ssn))
            ssnError.postValue(getApplication<VelleVel>().getString(R.string.social_security_error_message))
    }

    fun onTextChanged(s: Editable) {
        // The type is derived first, so formatting and validation both use the type of the current
        // text rather than the previous one.
        updateCardType(s.toString())
        AmountFormatter.formatCardNumber(s, cardType)
        validateCardNumber(s.toString())
    }

    private fun updateCardType(s: String) {
        // Whitespace is stripped before detection, so spaces inserted by formatting do not affect
        // the derived type.
        cardType = CardUtils.getCardType(CommonUtils.removeWhitespace(s))
        cardNumberLength.postValue(CardUtils.getCardNumberLength(cardType))
        cardTypeIcon.postValue(AmountFormatter.getCardIconRes(cardType))
    }

    private fun validateCardNumber(inputCardNumber: String) {
        // A recognised type only publishes its CVV length; an unrecognised one clears the hint
        // message and posts an error when the number is judged invalid.
        if (CardUtils.isValidCardType(cardType)) {
            cvvLength.postValue(CardUtils.getCvvLength(cardType))
        } else {
            cardNumberMessage.postValue("")
            if (CardUtils.isCardNumberInvalid(inputCardNumber, cardType)) {
                cardNumberError.postValue(getApplication<VelleVel>().getString(R.string.error_card_number))
            }
        }
    }

    fun hasAnyText(textInputs: Array<CustomEditText>): Boolean {
        // Returns true at the first field with text, skips fields whose text is null, and returns
        // false for an empty array.
        for (editText in textInputs) {
            editText.text?.let {
                if (it.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    fun onCardInfoInput(cardInformationInput: CardDetails) {
        // Posts false until every field is filled, and after that posts the result of the full
        // validation.
        cardInfoValid.postValue(isFilledAndValid(cardInformationInput))
    }
}
