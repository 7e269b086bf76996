/*
 * Collects a new mailing address, submits it through submitForm and turns the reply into LiveData
 * that the screen observes. loadArguments should run first: it reads the card-expired flag, the
 * income and the phone number from the bundle and publishes the lists for the state picker.
 * updateMailingAddress builds the request, and only a filled request reaches the network call,
 * which runs on the IO dispatcher. A valid address becomes either a serialized reinstate body,
 * when the card is expired, or a navigation event carrying the address; an invalid one becomes one
 * of two other navigation events. HTTP failures post a message, and thrown errors go to onError.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.DocumentApi
import app.dispatchers.DispatcherProvider
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressRequest
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import okhttp3.RequestBody

class ReinstateUpdateMailingAddressViewModel(
    private val reinstateRepository: DocumentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
    application: Application
) : BaseAndroidViewModel(application) {

    private val statesState by lazy { MutableLiveData<Pair<List<String>, List<String>>>() }
    private val enabledState by lazy { MutableLiveData<Boolean>() }
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val dialogState by lazy { MutableLiveData<NavigationEvent>() }
    private val errorMessageState by lazy { MutableLiveData<String?>() }
    private val requestBodyState by lazy { MutableLiveData<RequestBody>() }

    /**
     * These four fields are set by loadArguments and by processUpdateResponse, and later read when
     * the reinstate body is built.
     */
    private var isCardExpired: Boolean = false
    private var incomeAmount: String = ""
    private var userPhoneNumber: String = ""
    private var addressJson: String = ""

    /**
     * Loading is cleared for every error so the spinner cannot stay on, but only errors from the
     * update call are passed on to handleError.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingState.postValue(false)
        // 94 is the code handed to apiExceptionHandler for the update call
        if (errorCode == 94) {
            handleError(throwable)
        }
    }

    private fun callUpdateMailingAddressApi(
        updateMailAddressRequest: UpdateMailAddressRequest,
        bundle: Bundle?
    ) {
        // The coroutine runs on the IO dispatcher, so every LiveData write in it uses postValue
        // rather than setValue.
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(94)) {
            val status = checkNetworkAndRun(
                { enabledState.postValue(true) },
                { loadingState.postValue(true) })

            // When the network check fails, no request is sent and only the two callbacks above
            // have run.
            if (!status) {
                return@launch
            }
            val requestBody = updateMailAddressRequest.toJsonRequestBody()
            val response = reinstateRepository.submitForm(requestBody)
            loadingState.postValue(false)
            // Both checks must pass: a 201 reply, for example, goes to the else branch and shows
            // the message for 201. A body that is not a JsonObject, or that parses to null, posts
            // nothing at all.
            if (response.code() == 200 && response.isSuccessful) {
                (response.body() as? JsonObject)?.let { reinstateAccountsJsonResponse ->
                    gson.fromJson(
                        reinstateAccountsJsonResponse,
                        UpdateMailAddressResponse::class.java
                    )?.let { mailAddressResponse ->
                        processUpdateResponse(
                            updateMailAddressRequest,
                            updateMailAddressRequest.getFormatedAddress(),
                            mailAddressResponse,
                            bundle
                        )
                    }
                }
            } else {
                errorMessageState.postValue(ApiErrorUtils.getErrorMessageForCode(response.code()))
            }
        }
    }

    private fun prepareReinstateBody() {
        // With no stored address JSON, nothing is posted and the observer is never notified.
        if (addressJson.isNotEmpty()) {
            val address = gson.fromJson(addressJson, Address::class.java)
            address?.apply {
                // The zip code sent is replaced by the address's zipCodeForApi, or by an empty
                // string when that is null.
                address.zipCode = zipCodeForApi ?: ""
            }
            val reinstateAccountBody = ReinstateAccountBody(
                address,
                CardUtils.getSelectedCard().cardId ?: "",
                incomeAmount,
                true,
                true,
                userPhoneNumber
            )
            // The screen observes requestBodyLiveData and receives this serialized body.
            requestBodyState.postValue(reinstateAccountBody.toJsonRequestBody())
        }
    }

    // Navigation codes: 25 after a valid address, 27 when no attempts remain, 28 otherwise
    private fun processUpdateResponse(
        updateMailAddressRequest: UpdateMailAddressRequest,
        formattedAddress: String,
        mailAddressResponse: UpdateMailAddressResponse,
        bundle: Bundle?
    ) {
        if (mailAddressResponse.isMailingAddressValid) {
            if (isCardExpired) {
                // The JSON has to be stored before prepareReinstateBody runs, because that method
                // reads only this field.
                addressJson = updateMailAddressRequest.addressJson
                prepareReinstateBody()
            } else {
                // When the bundle is null, event 25 is still posted, but with a null bundle and no
                // address.
                bundle?.putString("Address", formattedAddress)
                bundle?.putString("AddressJson", updateMailAddressRequest.addressJson)
                dialogState.postValue(
                    NavigationEvent(
                        25,
                        bundle
                    )
                )
            }
        } else if (mailAddressResponse.numberOfRemainingAttempts == 0) {
            dialogState.postValue(
                NavigationEvent(
                    27,
                    null
                )
            )
        } else {
            dialogState.postValue(
                NavigationEvent(
                    28,
                    null
                )
            )
        }
    }

    val loadingLiveData: LiveData<Boolean> get() = loadingState

    val requestBodyLiveData: LiveData<RequestBody> get() = requestBodyState

    val enabledLiveData: LiveData<Boolean> get() = enabledState

    val errorMessageLiveData: LiveData<String?> get() = errorMessageState

    fun loadArguments(bundle: Bundle?) {
        bundle?.let {
            isCardExpired =
                bundle.getBoolean(
                    "BUNDLE_KEY_IS_CARD_EXPIRED",
                    false
                )
            incomeAmount =
                AppUtils.removeCommas(AppUtils.removeDollar(it.getString("IncomeAmount", "")))
            userPhoneNumber = bundle.getString("UserPhoneNumber", "")
        }
        (bundle?.getSerializable("VERIFIED_MAIL_ADDRESS_RESPONSE") as MailingAddressResponse?)?.let {
            // The states are copied into a new list, so the response itself is not changed, and a
            // placeholder whose value is the state string resource is inserted at index 0.
            val stateList = ArrayList(it.states).apply {
                add(
                    0,
                    StatesItem().apply {
                        value = getStringById(R.string.state)
                    }
                )
            }
            val stateStringValuesList = stateList.map { it.value }
            val stateStringNamesList = stateList.map { it.text }
            // The pair holds the names first and then the values, and both are aligned by index,
            // with the placeholder at position 0 in each.
            statesState.postValue(Pair(stateStringNamesList, stateStringValuesList))
        }
    }

    val statesLiveData: LiveData<Pair<List<String>, List<String>>>
        get() = statesState

    val dialogLiveData: LiveData<NavigationEvent> get() = dialogState

    val responseLiveData get() = response
    val messageLiveData get() = message

    fun updateMailingAddress(userMailAddress: String, userApartmentUnit: String, userCity: String, selectedState: String, userZipCode: String, bundle: Bundle?) {
        // Street and unit are joined with ", ", so an empty unit still leaves a trailing comma, as
        // in "12 Oak St, ".
        val updateMailAddressRequest = UpdateMailAddressRequest(
            CardUtils.getSelectedCard().cardId ?: "", "$userMailAddress, $userApartmentUnit",
            userCity, selectedState, userZipCode
        )
        updateMailAddressRequest.setAddressInJson(userMailAddress, userApartmentUnit)
        // An incomplete request returns silently: no API call, loading change or error message.
        if (isRequestFilled(updateMailAddressRequest)) {
            callUpdateMailingAddressApi(updateMailAddressRequest, bundle)
        }
    }

    private fun isRequestFilled(updateMailAddressRequest: UpdateMailAddressRequest): Boolean {
        return !updateMailAddressRequest.isFiledEmpty()
    }

}
