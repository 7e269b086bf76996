/*
 * Drives an account-setup form that takes a name, email, SSN, card number, expiry date and CVV,
 * and reports each field's state to the view through LiveData. Text and focus callbacks from the
 * view call the on*Changed methods. These update the detected card type, post per-field error
 * strings or "submitted" flags, and recompute the overall formValid flag. A subscription made at
 * construction keeps the latest registration-validation event from EventBus. onSubmit runs a
 * stricter ordered check and, if every check passes, posts a Bundle holding the input and that
 * event for navigation.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel

import android.app.Application
import android.os.Bundle
import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.EventBus
import app.model2.SetupAccountInput
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.views.CustomEditText
import com.google.android.gms.common.util.CollectionUtils

class SetupAccountAccessViewModel(application: Application) : BaseAndroidViewModel(application) {
    val input = SetupAccountInput()
    /**
     * Stays at the "CARD_TYPE_INVALID" sentinel until updateCardType runs; the CVV, card-length
     * and validity checks all read it, so they reflect the most recent card-number text change.
     */
    private var cardType: String = "CARD_TYPE_INVALID"
    /**
     * Null until the first ValidateRegistration event arrives, and it can still be null when
     * onSubmit puts it into the bundle.
     */
    private var validationRegistration: SetupAccountResponse.ValidateRegistration? = null

    /**
     * Subscribes during construction and registers the subscription through addDisposable, so
     * registration results are captured for as long as this view model lives.
     */
    init {
        observeRegistration()
    }

    /**
     * Every write to these holders uses postValue, which hands the value to the main thread, so
     * the EventBus subscriber can update them from any thread.
     */
    private val formValid: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val cvvLength: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val cardIcon: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val cardTypeIcon: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private val errorMessage: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val cardNumberError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val cardNumberSubmitted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val nameOnCardSubmitted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val emailError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val ssnSubmitted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val ssnError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val expiryDateSubmitted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val expiryError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val cvvSubmitted: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val cvvError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val cardTypeError: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val navigationBundle: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }

    /**
     * Each getter below exposes its holder as read-only LiveData, so the view can observe but not
     * write.
     */
    val cardTypeErrorData: LiveData<String>
        get() = cardTypeError

    val cvvLengthData: LiveData<Int>
        get() = cvvLength

    val cardIconData: LiveData<Int>
        get() = cardIcon

    val cardNumberErrorData: LiveData<String>
        get() = cardNumberError

    val cvvErrorData: LiveData<String>
        get() = cvvError

    val errorMessageData: LiveData<String>
        get() = errorMessage

    val emailErrorData: LiveData<String>
        get() = emailError

    val cardTypeIconData: LiveData<Int>
        get() = cardTypeIcon

    val formValidData: LiveData<Boolean>
        get() = formValid

    val expiryErrorData: LiveData<String>
        get() = expiryError

    val cardNumberSubmittedData: LiveData<Boolean>
        get() = cardNumberSubmitted

    val cvvSubmittedData: LiveData<Boolean>
        get() = cvvSubmitted

    val nameOnCardSubmittedData: LiveData<Boolean>
        get() = nameOnCardSubmitted

    val expiryDateSubmittedData: LiveData<Boolean>
        get() = expiryDateSubmitted

    val ssnSubmittedData: LiveData<Boolean>
        get() = ssnSubmitted

    val navigationBundleData: LiveData<Bundle>
        get() = navigationBundle

    val ssnErrorData: LiveData<String>
        get() = ssnError

    /**
     * Unlike the getters above, this exposes the base class's errorLiveData as mutable.
     */
    val errors: MutableLiveData<ErrorView<Any>>
        get() = errorLiveData

    /**
     * Only ever posts an error and never clears one, so an earlier message stays until the view
     * resets it.
     */
    private fun validateCardNumber(cardNumber: String, cardType: String) {
        if (CardUtils.isCardNumberInvalid(cardNumber, cardType)) {
            cardNumberError.postValue(getStringById(R.string.error_card_number))
        }
    }

    /**
     * Whitespace is stripped before the type is detected, so a formatted "4111 1111 …" is
     * classified the same as raw digits; the CVV length and icon then follow the new type.
     */
    private fun updateCardType(cardNumber: String) {
        val cleanCreditCardNumber = CommonUtils.removeWhitespace(cardNumber)
        cardType = CardUtils.getCardTypeFromNumber(cleanCreditCardNumber)
        cvvLength.postValue(CardUtils.getCvvLength(cardType))
        cardIcon.postValue(AppUtils.getCardIconRes(cardType))
    }

    /**
     * A recognised type only updates the type icon; an unrecognised one posts an empty general
     * message and then runs the number check against the invalid type.
     */
    private fun validateCardNumberInput(cardNumber: String) {
        if (CardUtils.isValidCardType(cardType)) {
            cardTypeIcon.postValue(AppUtils.getCardIconRes(cardType))
        } else {
            errorMessage.postValue("")
            validateCardNumber(cardNumber, cardType)
        }
    }

    /**
     * An empty list gives false; otherwise the first entry that matches one of the listed codes
     * returns true, and hasCardError is asked about the whole list on every pass.
     */
    private fun hasValidationErrors(list: List<String>): Boolean {
        if (CollectionUtils.isEmpty(list)) {
            return false
        }
        for (error in list) {
            if (error == "NameOnCardError"
                || error == "EmailAddressError"
                || error == "InvalidSsn"
                || error == "SSNError"
                || error == "AllFieldsError"
                || hasCardError(list)
            ) return true
        }
        return false
    }

    /**
     * A short-circuiting conjunction of every field rule; the card-length and CVV rules use the
     * current cardType, so a stale type can fail a correct number.
     */
    private fun isInputValid(input: SetupAccountInput): Boolean {
        return (input.name.isNotEmpty()
            && CardUtils.isValidSsn(input.ssn)
            && AppUtils.isValidEmail(input.email)
            && CardUtils.isCardNumberLengthValid(input.cardNumber, cardType)
            && AppUtils.isFourDigits(input.goodThru)
            && CommonUtils.isValidMonth(input.goodThru)
            && CardUtils.isCvvLengthValid(input.cvv, cardType))
    }

    /**
     * Checks run in a fixed order (email, card type, expiry, CVV, SSN) and only the first failure
     * posts an error; for example, a bad email plus a short CVV posts only emailError. The name is
     * not checked here.
     */
    private fun validateAll(input: SetupAccountInput): Boolean {
        return if (!AppUtils.isValidEmail(input.email)) {
            emailError.postValue(getStringById(R.string.email_address_not_valid))
            false
        } else if (!CardUtils.isValidCardType(CommonUtils.removeWhitespace(cardType))) {
            cardTypeError.postValue(getStringById(R.string.error_card_number))
            false
        } else if (AppUtils.isFourDigits(input.goodThru) && CommonUtils.isValidMonth(input.goodThru)) {
            if (!CardUtils.isCvvLengthValid(input.cvv, cardType)) {
                cvvError.postValue(getStringById(R.string.validation_error_cvv))
                false
            } else if (!CardUtils.isValidSsn(input.ssn)) {
                ssnError.postValue(getStringById(R.string.social_security_error_message))
                false
            } else {
                true
            }
        } else {
            expiryError.postValue(getStringById(R.string.not_valid_expire_date))
            false
        }
    }

    // Keeps the latest registration result and surfaces its validation errors
    private fun observeRegistration() {
        // Every event is stored, but errors are shown and formValid recomputed only when the list
        // is non-null and hasValidationErrors finds a known code.
        addDisposable(
            EventBus.observe(SetupAccountResponse.ValidateRegistration::class.java).subscribe {
                validationRegistration = it
                it.validationErrors?.run {
                    if (hasValidationErrors(this)) {
                        showValidationErrors(it.validationErrors)
                        formValid.postValue(isInputValid(input))
                    }
                }
            }
        )
    }

    /**
     * On submit it marks the field and recomputes validity; while typing it posts the card error
     * when no type is recognised or the length does not fit the detected type.
     */
    fun onCardNumberChanged(isSubmitted: Boolean, cardNumber: String) {
        if (isSubmitted) {
            cardNumberSubmitted.postValue(true)
            formValid.postValue(isInputValid(input))
        } else {
            if (cardType == "CARD_TYPE_INVALID") {
                cardNumberError.postValue(getStringById(R.string.error_card_number))
            } else if (!CardUtils.isCardNumberLengthValid(cardNumber, cardType)) {
                cardNumberError.postValue(getStringById(R.string.error_card_number))
            }
        }
    }

    /**
     * The order matters: the type must be updated first, because formatting and validation both
     * read cardType.
     */
    fun onCardNumberTextChanged(s: Editable) {
        updateCardType(s.toString())
        AppUtils.formatCardNumber(s, cardType)
        validateCardNumberInput(s.toString())
    }

    /**
     * Returns at the first field with text; an empty array, or all fields blank, gives false.
     */
    fun hasAnyFilledField(textInputs: Array<CustomEditText>): Boolean {
        for (editText in textInputs) {
            if (!editText.text.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    fun clearDisposables() {
        this.dispose()
    }

    /**
     * Emptiness is judged from the cvv argument but length from input.cvv, so input must already
     * hold the new value when this is called.
     */
    fun onCvvChanged(isSubmitted: Boolean, cvv: String) {
        if (isSubmitted) {
            cvvSubmitted.postValue(true)
            formValid.postValue(isInputValid(input))
        } else if (cvv.isNotEmpty() && !CardUtils.isCvvLengthValid(input.cvv, cardType)) {
            cvvError.postValue(getStringById(R.string.validation_error_cvv))
        }
    }

    /**
     * Validates the argument rather than the input property, so callers may pass a different
     * instance.
     */
    fun onInputChanged(input: SetupAccountInput) {
        formValid.postValue(isInputValid(input))
    }

    /**
     * While typing, no error is posted for an empty email; the validity test reads input.email
     * rather than the argument.
     */
    fun onEmailChanged(isSubmitted: Boolean, email: String) {
        if (isSubmitted) {
            nameOnCardSubmitted.postValue(true)
            formValid.postValue(isInputValid(input))
        } else if (email.isNotEmpty() && !AppUtils.isValidEmail(input.email)) {
            emailError.postValue(getStringById(R.string.email_address_not_valid))
        }
    }

    /**
     * A non-empty date fails here if input.goodThru is not exactly four digits or its month part
     * is invalid.
     */
    fun onExpiryDateChanged(isSubmitted: Boolean, goodThroughDate: String) {
        if (isSubmitted) {
            expiryDateSubmitted.postValue(true)
            formValid.postValue(isInputValid(input))
        } else if (goodThroughDate.isNotEmpty() && (!AppUtils.isFourDigits(input.goodThru) || !CommonUtils.isValidMonth(input.goodThru))) {
            expiryError.postValue(getStringById(R.string.not_valid_expire_date))
        }
    }

    /**
     * Unlike the other handlers, the SSN check uses the argument directly instead of the input
     * property.
     */
    fun onSsnChanged(isSubmitted: Boolean, ssn: String) {
        if (isSubmitted) {
            ssnSubmitted.postValue(true)
            formValid.postValue(isInputValid(input))
        } else if (ssn.isNotEmpty() && !CardUtils.isValidSsn(ssn)) {
            ssnError.postValue(getStringById(R.string.social_security_error_message))
        }
    }

    /**
     * Navigation is posted only when validateAll passes; both values are stored under fixed keys
     * that the receiving screen must use to read them.
     */
    fun onSubmit(input: SetupAccountInput) {
        if (validateAll(input)) {
            val bundle = Bundle()
            bundle.putParcelable("SETUP_ACCOUNT_INPUT_DATA", input)
            bundle.putParcelable("SETUP_ACCOUNT_VALIDATION_REGISTRATION_DATA", validationRegistration)
            navigationBundle.postValue(bundle)
        }
    }

    /**
     * Errors routed to this hook by the base class are ignored.
     */
    override fun onError(throwable: Throwable, error: Int) {}
}
