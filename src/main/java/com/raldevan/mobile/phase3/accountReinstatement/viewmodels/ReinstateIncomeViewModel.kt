/*
 * Drives the income step of account reinstatement: it validates the entered income against the
 * current card, fetches the mailing address and card-expiry status, and then emits a navigation
 * event carrying the collected data. A submit runs submitIncome, then validateIncome, then
 * handleIncomeResponse; on success it runs callMailingAddressApi (skipped once an address is
 * cached) and then checkForCardExpiration, which calls postNavigationEvent. Every coroutine runs
 * on dispatcher.main with apiExceptionHandler tagged 90, 91 or 92, and onError routes these tags
 * to handleError. The view observes loading, error, retry and navigation state through LiveData.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.DocumentApi
import app.dispatchers.DispatcherProvider
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredBody
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredResponse
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeBody
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import retrofit2.Response

class ReinstateIncomeViewModel(
    private val reinstateRepository: DocumentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
    application: Application
) : BaseAndroidViewModel(application) {
    /**
     * Set true only after a successful income check and reset by updateSubmitEnabled, so any edit
     * to the inputs forces a fresh validation.
     */
    private var incomeVerified = false
    /**
     * Cached address response; while it is non-null, later submits skip the address call and go
     * straight to the expiry check.
     */
    private var verifiedMailingResponse: MailingAddressResponse? = null
    /**
     * Defaults to false and keeps its last value if the expiry response cannot be parsed; it is
     * forwarded in the navigation bundle.
     */
    private var cardExpired: Boolean = false
    /**
     * Like userIncomeAmount below, this is only stored here and copied into the navigation bundle.
     */
    private var userPhoneNumber = ""
    private var userIncomeAmount = ""

    /**
     * Exposed as mutable so outside code can set it; validateIncome refuses to run unless its
     * value is exactly true.
     */
    private val incomeAllowedSource by lazy { MutableLiveData<Boolean>() }
    val incomeAllowed: MutableLiveData<Boolean>
        get() = incomeAllowedSource
    val apiResponse: MutableLiveData<Response<*>>
        get() = response
    val currentMessage: MutableLiveData<String>
        get() = message
    private val phoneNumberValidSource by lazy { MutableLiveData<Boolean>() }
    val phoneNumberValid: LiveData<Boolean>
        get() = phoneNumberValidSource
    private val loadingSource by lazy { MutableLiveData<Boolean>() }
    private val errorMessageSource by lazy { MutableLiveData<String>() }
    private val incomeRetrySource by lazy { MutableLiveData<Boolean>() }
    private val submitEnabledSource by lazy { MutableLiveData<Boolean>() }
    private val incomeErrorSource by lazy { MutableLiveData<Boolean>() }
    val loading: LiveData<Boolean>
        get() = loadingSource
    val incomeRetry: LiveData<Boolean>
        get() = incomeRetrySource
    val incomeError: LiveData<Boolean>
        get() = incomeErrorSource
    val errorMessage: LiveData<String>
        get() = errorMessageSource
    private val navigationEventSource by lazy { MutableLiveData<NavigationEvent>() }
    val navigationEvent: LiveData<NavigationEvent>
        get() = navigationEventSource
    val submitEnabled: LiveData<Boolean>
        get() = submitEnabledSource

    // Searches the states list for the address's state; the result is not used.
    private fun checkAddressState(mailingAddressResponse: MailingAddressResponse) {
        val states = mailingAddressResponse.states
        val address = mailingAddressResponse.address
        if (address?.state != null && !CommonUtils.isListEmpty(states)) {
            for (state in states) {
                if (address.state == (state?.value ?: "")) {
                    return
                }
            }
        }
    }

    private fun validateIncome(
        cardId: String,
        incomeAmount: String
    ) {
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(90)) {
            // A null value counts as not allowed, so it raises incomeError without showing the
            // loading state or calling the API.
            if (incomeAllowed.value != true) {
                incomeErrorSource.value = true
                return@launch
            }

            loadingSource.value = true
            val body = ValidateIncomeBody(cardId, incomeAmount).toJsonRequestBody()
            val response = reinstateRepository.uploadDocument(body)
            // Requires status 200 itself, so another 2xx code such as 204 takes the error branch
            // and shows the message for that code.
            if (response.code() == 200 && response.isSuccessful) {
                response.body()?.let {
                    if (it is JsonObject) {
                        val validateIncomeResponse =
                            gson.fromJson(it, ValidateIncomeResponse::class.java)
                        handleIncomeResponse(validateIncomeResponse)
                    }
                }
            } else {
                loadingSource.value = false
                errorMessageSource.value = ApiErrorUtils.getErrorMessageForCode(response.code())
            }
        }
    }

    private fun callMailingAddressApi() {
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(91)) {
            // Stops when checkNetworkAndRun returns false; the two lambdas passed to it set
            // incomeError and loading respectively.
            if (!checkNetworkAndRun({ incomeErrorSource.value = true }, { loadingSource.value= true })) {
                return@launch
            }
            val card = CardUtils.getCurrentCard()
            val mMap = buildCardIdMap(card)
            val response = reinstateRepository.updateSettings(mMap)

            // The expiry check runs after any 200 response, even if no address was parsed, but
            // navigation still needs the cached address.
            if (response.code() == 200 && response.isSuccessful) {
                response.body()?.let {
                    if (it is JsonObject) {
                        val mailingAddressResponse =
                            gson.fromJson(it, MailingAddressResponse::class.java)
                        checkAddressState(mailingAddressResponse)
                        verifiedMailingResponse = mailingAddressResponse
                    }
                }
                checkForCardExpiration()
            } else {
                loadingSource.value = false
                errorMessageSource.value = ApiErrorUtils.getErrorMessageForCode(response.code())
            }
        }
    }

    private fun checkForCardExpiration() {
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(92)) {
            if (!checkNetworkAndRun({ incomeErrorSource.value = true }, { loadingSource.value= true })) {
                return@launch
            }
            // A missing card id is sent as an empty string rather than stopping the request.
            val cardId = CardUtils.getCurrentCard().cardId ?: ""
            val body = CardExpiredBody(cardId).toJsonRequestBody()
            val response = reinstateRepository.sendRequest(body)
            // Loading is cleared before the status check, so both success and failure end the
            // spinner.
            loadingSource.value = false
            if (response.code() == 200 && response.isSuccessful) {
                response.body()?.let { it ->
                    if (it is JsonObject) {
                        gson.fromJson(it, CardExpiredResponse::class.java)?.let { obj ->
                            cardExpired = obj.isCardExpired
                        }
                    }
                    // Runs for any non-null body, even one that is not a JsonObject, in which case
                    // cardExpired keeps its earlier value.
                    postNavigationEvent()
                }
            } else {
                errorMessageSource.value = ApiErrorUtils.getErrorMessageForCode(response.code())
            }
        }
    }

    private fun buildCardIdMap(card: Card): HashMap<String, String> {
        val mMap = HashMap<String, String>()
        // The address endpoint receives the card id under the key "CardId".
        mMap["CardId"] = card.cardId ?: ""
        return mMap
    }

    /**
     * Emits nothing while no address response is cached, so a run where the address body did not
     * parse ends without navigation.
     */
    private fun postNavigationEvent() {
        verifiedMailingResponse?.let {
            navigationEventSource.value = NavigationEvent(
                23,
                bundleOf(
                    Pair(
                        "Address",
                        CommonUtils.formatAddress(it.address)
                    ),
                    Pair(
                        "AddressJson",
                        CommonUtils.addressToJson(it.address)
                    ),
                    Pair(
                        "UserPhoneNumber",
                        userPhoneNumber
                    ),
                    Pair(
                        "IncomeAmount",
                        userIncomeAmount
                    ),
                    Pair(
                        "BUNDLE_KEY_IS_CARD_EXPIRED",
                        cardExpired
                    ),
                    Pair(
                        "VERIFIED_MAIL_ADDRESS_RESPONSE",
                        it
                    )
                )
            )
        }
    }

    /**
     * Both isIncomeEligible and isGreaterThanMinimum must be true. For example, eligible income
     * that is below the minimum is treated as a failed attempt.
     */
    private fun handleIncomeResponse(validateIncomeResponse: ValidateIncomeResponse?) {
        validateIncomeResponse?.let {
            if (it.isIncomeEligible && it.isGreaterThanMinimum) {
                incomeRetrySource.value = false
                incomeVerified = true
                if (verifiedMailingResponse == null) {
                    callMailingAddressApi()
                } else {
                    checkForCardExpiration()
                }
            } else {
                loadingSource.value = false
                // Only exactly zero remaining attempts emits event 22; any other count, negative
                // ones included, shows the retry prompt.
                if (it.numberOfRemainingAttempts == 0) {
                    navigationEventSource.value = NavigationEvent(22, null)
                } else {
                    incomeRetrySource.value = true
                }
            }
        }
    }

    fun updateUserPhoneNumber(userPhoneNumber: String) {
        this.userPhoneNumber = userPhoneNumber
    }

    fun updateSubmitEnabled(phoneText: String?, incomeText: String?) {
        // Reset income verification state
        incomeVerified = false
        // Submit is enabled only with at least 12 phone characters and non-empty income, so an
        // 11-character phone text keeps it off. A null text counts as length 0.
        submitEnabledSource.value = ((phoneText?.length ?: 0) >= 12) &&
                (incomeText?.isNotEmpty() == true)
    }

    fun validatePhoneNumber(phoneText: String?) {
        // Uses the same 12-character threshold as updateSubmitEnabled, so the validity flag and
        // the submit button agree.
        if ((phoneText?.length ?: 0) >= 12) {
            phoneNumberValidSource.value = true
        } else {
            phoneNumberValidSource.value = false
        }
    }

    fun submitIncome(incomeInput: String) {
        // Once income is verified, a resubmit does not repeat the income call and only reruns the
        // address and expiry steps.
        if (incomeVerified) {
            if (verifiedMailingResponse == null) {
                callMailingAddressApi()
            } else {
                checkForCardExpiration()
            }
        } else {
            val income = incomeInput.trim()
            // Input that is blank after trimming does nothing at all, with no error and no loading
            // change.
            if (income.isNotEmpty()) {
                val cardId = CardUtils.getCurrentCard().cardId ?: ""
                // The untrimmed input is passed through removeDollar and then removeCommas, and
                // the template turns the result into a String.
                val incomeAmount = "${AmountFormatter.removeCommas(
                    AmountFormatter.removeDollar(incomeInput)
                )}"
                validateIncome(cardId, incomeAmount)
            }
        }
    }

    /**
     * Loading is cleared for every error code, but handleError runs only for the three tags used
     * by the coroutines in this class.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingSource.value = false
        when (errorCode) {
            90,
            91,
            92 -> {
                handleError(throwable)
            }
        }
    }

    fun updateUserIncomeAmount(userIncomeAmt: String) {
        userIncomeAmount = userIncomeAmt
    }

}
