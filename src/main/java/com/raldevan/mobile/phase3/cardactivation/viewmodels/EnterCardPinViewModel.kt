/*
 * Runs the card-activation security-code screen: it checks the entered code's length against the
 * card type, builds an activation request from the stored card and sends it through the card API
 * on the main dispatcher. The result flows from launchCardActivation into handleActivationResponse
 * or handleErrorResponse, and both end in handleResponseCode, which sets one of several LiveData
 * states the screen observes. Submitting goes ahead only after the caller has set the validity
 * LiveData from getPinValidity to true. subscribeToEvents must be called to receive bus events,
 * and that subscription is disposed in onCleared.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dispatchers.DispatcherProvider
import app.errors.CardErrorType
import app.infodialog2.InfoDialogModel
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.UiText
import app.logging.UiText.ResourceText
import com.raldevan.base.models.body.cardactivation.CardActivationRequest
import com.raldevan.base.models.responses.cardactivation.CardActivationResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import api.CardApi
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import io.reactivex.functions.Consumer
import retrofit2.Response

/**
 * gson turns the raw JsonElement body from the card API into a CardActivationResponse, and
 * dispatcherProvider supplies the dispatcher that activation calls run on.
 */
class EnterCardPinViewModel(
    private val cardActivationRepository: CardApi,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson,
) : ViewModelWithApiErrorHandler() {
    /**
     * Each source is created lazily on first access and is exposed read-only through its getter
     * below.
     */
    private val pinVerificationRequiredSource by lazy {
        MutableLiveData<Boolean>()
    }
    private val loadingSource by lazy {
        MutableLiveData<Boolean>()
    }
    private val cardAlreadyActivatedSource by lazy {
        MutableLiveData<Boolean>()
    }
    private val pinRetryRequiredSource by lazy {
        MutableLiveData<Boolean>()
    }
    private val activationErrorSource by lazy {
        MutableLiveData<CardErrorType>()
    }

    private val errorMessageSource by lazy {
        MutableLiveData<UiText>()
    }

    private val serviceUnavailableSource by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * This is the gate that requestActivation reads; nothing in this class writes it, so it is set
     * from outside.
     */
    private val pinValiditySource by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Holds the event bus subscription from subscribeToEvents until onCleared disposes it.
     */
    private val disposables by lazy { CompositeDisposable() }

    fun getErrorMessage(): LiveData<UiText> = errorMessageSource

    fun getActivationError(): LiveData<CardErrorType> = activationErrorSource

    fun getLoading(): LiveData<Boolean> = loadingSource

    fun getPinVerificationRequired(): LiveData<Boolean> = pinVerificationRequiredSource

    fun getServiceUnavailable(): LiveData<Boolean> = serviceUnavailableSource

    fun getCardAlreadyActivated(): LiveData<Boolean> = cardAlreadyActivatedSource

    fun getPinRetryRequired(): LiveData<Boolean> = pinRetryRequiredSource

    /**
     * Returned as mutable so the screen can write the result of isPinValid into it.
     */
    fun getPinValidity(): MutableLiveData<Boolean> = pinValiditySource

    /**
     * The match ignores case, so "AMERICAN EXPRESS" gives 4, while "Mastercard" or an unknown type
     * falls to the else branch and gives 3.
     */
    fun getSecurityCodeLength(cardType: String): Int =
        when {
            cardType.equals("American Express", ignoreCase = true) -> 4
            cardType.equals("Visa", ignoreCase = true) -> 3
            else -> 3 // Default
        }

    fun getSecurityCodeLabel(cardType: String): Int =
        when {
            cardType.equals("American Express", ignoreCase = true) ->
                R.string.enter_your_card_s_4_digit_security_code
            cardType.equals("Visa", ignoreCase = true) ->
                R.string.enter_your_card_s_3_digit_security_code
            else -> R.string.enter_your_card_s_3_digit_security_code // Default
        }

    /**
     * isPinValid("123", "Visa") is true, but isPinValid("123", "American Express") is false
     * because 4 digits are needed there; an empty code is always false.
     */
    fun isPinValid(
        enteredPin: String,
        cardType: String,
    ): Boolean =
        enteredPin.isNotEmpty() && getSecurityCodeLength(cardType) == enteredPin.length

    /**
     * Every error clears loading, and only code 111 also sets an activation error; 111 is the code
     * passed to apiExceptionHandler in launchCardActivation.
     */
    override fun onError(
        throwable: Throwable,
        errorCode: Int,
    ) {
        loadingSource.value = false
        when (errorCode) {
            111 -> activationErrorSource.value = CardErrorType.CARD_ACTIVATION_UNAVAILABLE
        }
    }

    /**
     * The bus subscription is disposed before the base class clears, so no event reaches a cleared
     * view model.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun subscribeToEvents() {
        // Typed as Any, so every event on the bus reaches onFlowEventReceived, which filters it.
        val eventConsumer = Consumer { value: Any -> this.onFlowEventReceived(value) }
        val errorConsumer =
            Consumer<Throwable> {
                // Errors are only logged, and under RxJava rules an error ends the subscription,
                // so later events are not received.
                DebugLogger.logDebug("javaClass", it.message)
            }

        val disposable = EventBus.observe(Any::class.java).subscribe(eventConsumer, errorConsumer)
        disposables.add(disposable)
    }

    // Event code 5 on the bus switches to the pin retry state
    private fun onFlowEventReceived(value: Any) {
        // The comparison is with a boxed Int, so a Long 5 or the string "5" does not match.
        if (value == 5) {
            pinRetryRequiredSource.value = true
        }
    }

    fun submitPin(
        enteredPin: String,
        cardID: String,
    ) {
        // The request is built before the validity gate is checked, so the card lookup runs even
        // when submission is refused.
        requestActivation(buildActivationRequest(enteredPin, cardID), cardID)
    }

    fun requestActivation(
        cardActivationRequest: CardActivationRequest,
        cardID: String,
    ) {
        // The check uses == true, so a validity value that was never set counts as invalid.
        if (getPinValidity().value == true) {
            loadingSource.value = true
            launchCardActivation(cardActivationRequest, cardID)
        } else {
            pinVerificationRequiredSource.value = true
        }
    }

    // Calls the activation endpoint and routes the result
    private fun launchCardActivation(
        request: CardActivationRequest,
        cardID: String,
    ) {
        // The work runs on the main dispatcher so the LiveData value assignments below happen on
        // the main thread, which setValue requires.
        viewModelScope.launch(dispatcherProvider.main + apiExceptionHandler(111)) {
            val response = cardActivationRepository.activateCard(request)
            if (response.isSuccessful) {
                // A successful response with no body goes to handleResponseCode with a null code
                // and ends as CARD_ACTIVATION_UNAVAILABLE.
                response.body()?.let {
                    val activationResponse = gson.fromJson(it, CardActivationResponse::class.java)
                    handleActivationResponse(activationResponse, cardID)
                } ?: handleResponseCode(cardID = cardID)
            } else {
                handleErrorResponse(response, cardID)
            }
        }
    }

    fun handleActivationResponse(
        response: CardActivationResponse?,
        cardID: String,
    ) {
        // A null response, or any code other than 0067, goes through handleResponseCode, where
        // codes it does not list become CARD_ACTIVATION_UNAVAILABLE.
        response?.let {
            // Code 0067 marks a card that is already active
            if (it.responseCode == "0067") {
                cardAlreadyActivatedSource.value = true
            } else {
                handleResponseCode(it.responseCode, cardID)
            }
        } ?: handleResponseCode(cardID = cardID)
    }

    private fun handleErrorResponse(
        response: Response<JsonElement>,
        cardID: String,
    ) {
        // A 403 or 503 response skips reading the error body and shows the service-unavailable
        // state.
        if (response.code() == 403 || response.code() == 503) {
            loadingSource.value = false
            serviceUnavailableSource.value = true
        } else {
            response.errorBody()?.let {
                // An error body that is not JSON makes JSONObject throw inside the coroutine; a
                // body without responseCode gives an empty string from optString, which maps to
                // unavailable.
                val jsonObject = JSONObject(it.charStream().readText())
                val errorCode = jsonObject.optString("responseCode")
                handleResponseCode(errorCode, cardID)
            } ?: handleResponseCode(cardID = cardID)
        }
    }

    // Maps a response code to the matching UI state
    fun handleResponseCode(
        responseCode: String? = null,
        cardID: String,
    ) {
        // For example, "423" locks the card and reports max attempts, "401" clears loading and
        // shows the incorrect-code message without setting an activation error, and null or ""
        // become unavailable. Only the 401 branch clears loading here.
        when (responseCode) {
            "500" ->
                activationErrorSource.value = CardErrorType.CARD_ACTIVATION_UNAVAILABLE
            "423" -> {
                lockCard(cardID)
                activationErrorSource.value = CardErrorType.INPUT_COUNT_MAX_ATTEMPTS
            }
            "401" -> {
                loadingSource.value = false
                errorMessageSource.value = ResourceText(R.string.incorrect_code_message)
            }
            else -> activationErrorSource.value = CardErrorType.CARD_ACTIVATION_UNAVAILABLE
        }
    }

    private fun lockCard(cardID: String) {
        // The locked flag is set on the card object that CardUtils returns for this id.
        CardUtils.getCardById(cardID).setCardActivationLockedStatus(true)
    }

    fun buildActivationRequest(
        enteredPin: String,
        cardID: String,
    ): CardActivationRequest {
        // The card may be missing, in which case the request carries account id "0", an empty
        // expiry and the last four of an empty number.
        val card = CardUtils.getCardById(cardID)
        return CardActivationRequest(
            creditAccountId = (card?.creditAccountId ?: 0L).toString(),
            expirationDate = card?.creditCardExpireDate ?: "",
            ipAddress = CommonUtils.getIpAddress(),
            last4CardNumber = AppUtils.getLastFourSafe(card?.cardNumber ?: ""),
            securityCode = enteredPin,
            source = "MobileApp",
        )
    }

    fun getSecurityInfo(cardType: String?): InfoDialogModel? =
        when {
            // A null cardType matches none of these branches, so no dialog model is returned.
            cardType.equals("Visa", ignoreCase = true) ||
                cardType.equals("Mastercard", ignoreCase = true) ->
                createSecurityInfo(
                    ResourceText(R.string.visa_security_info_msg),
                    R.drawable.ic_visa_card_code_info,
                )
            cardType.equals("American Express", ignoreCase = true) ->
                createSecurityInfo(
                    ResourceText(R.string.amex_security_info_msg),
                    R.drawable.ic_amex_security_code_info,
                )
            else -> null
        }

    /**
     * Both card families share this non-cancelable dialog; only the description and the icon
     * differ.
     */
    private fun createSecurityInfo(
        description: ResourceText,
        iconRes: Int,
    ) = InfoDialogModel.Builder()
        .setDialogCancelable(false)
        .setTitle(ResourceText(R.string.card_security_code))
        .setDescription(description)
        .setActionButtonTitle(ResourceText(R.string.ok))
        .setImageIconVisibility(true)
        .setInfoImageHorizontalBias(0.5f)
        .setActionButtonTextColor(R.color.white_color)
        .setActionButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
        .setImageIcon(iconRes)
        .build()

    fun getCardBackground(cardType: String?): Int =
        when {
            // A missing or empty type returns 0, which is not a valid resource id, and any other
            // unmatched type, such as "Discover", gets the Mastercard background.
            cardType == null || cardType.isEmpty() -> 0
            cardType.equals("Visa", ignoreCase = true) -> R.drawable.card_default_blue_visa
            cardType.equals("American Express", ignoreCase = true) -> R.drawable.card_default_blue_amex
            else -> R.drawable.card_default_blue_master
        }
}
