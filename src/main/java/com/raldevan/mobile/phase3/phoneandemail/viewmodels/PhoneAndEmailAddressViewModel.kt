/*
 * Loads a card's phone and email details from the API on the IO dispatcher and exposes the outcome
 * to an observing screen through LiveData fields, all updated with postValue so background
 * coroutines can write them. A successful load is parsed with Gson, posted, and turned into
 * populated or empty tags; failures post an error message, and thrown exceptions are routed
 * through onError under code 96. The screen must set the flag from getUpdateInProgressLive to true
 * before calling loadPhoneAndEmail, otherwise only requirementNotMet is posted. Result bundles
 * from edit screens update the stored email or phone numbers, and wallet polling callbacks feed
 * the refresh and error streams.
 */
package com.raldevan.mobile.phase3.phoneandemail.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.StatementApi
import app.api.CardApiHelper
import app.dispatchers.DispatcherProvider
import app.logging.UiText
import app.wallet.CardProvisionCallback
import app.wallet.WalletCheckPoller
import analytics.MedalliaManager
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.phase3.digitalwallets.managers.WalletEligibilityChecker
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class PhoneAndEmailAddressViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson,
    private val updatePhoneAndEmailRepository: StatementApi
) : ViewModelWithApiErrorHandler(), WalletCheckPoller {

    /**
     * Built on first use by refreshCurrentCard and handed this view model, which implements
     * WalletCheckPoller, so the checker can reach startPolling and stopPolling.
     */
    private val cardDetailsManager: CardProvisionCallback by lazy {
        WalletEligibilityChecker(this)
    }

    companion object {
        private const val TAG_PHONE_NUMBER_EMPTY = "phone_number_not_populated"
        private const val TAG_PHONE_NUMBER_POPULATED = "phone_number_populated"
        private const val TAG_EMAIL_EMPTY = "email_not_populated"
        private const val TAG_EMAIL_POPULATED = "email_populated"
    }

    private val updateInProgress by lazy {
        MutableLiveData<Boolean>()
    }

    private val requirementNotMet by lazy {
        MutableLiveData<Boolean>()
    }

    private val loadingLive by lazy {
        MutableLiveData<Boolean>()
    }

    private val phoneEmailResponseLive by lazy {
        MutableLiveData<PhoneEmailResponse>()
    }

    private val navigationEventLive by lazy {
        MutableLiveData<Pair<UiText, Bundle>>()
    }

    private val errorEventLive by lazy {
        MutableLiveData<Pair<String, Boolean>>()
    }

    private val emailLive by lazy {
        MutableLiveData<String>()
    }
    private val phoneNumbersLive by lazy {
        MutableLiveData<Pair<String, String>>()
    }

    private val refreshLive by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Last values read from a result bundle; each starts empty and is overwritten by the matching
     * branch of handleResultBundle.
     */
    private var primaryPhoneNumber = String.getEmptyString()
    private var secondaryPhoneNumber = String.getEmptyString()
    private var emailAddress = String.getEmptyString()

    /**
     * Applies exactly two tags per response, one for the phone and one for the email, treating
     * both null and "" as not populated.
     */
    private fun trackPhoneEmailStatus(phoneEmailResponse: PhoneEmailResponse) {
        if (phoneEmailResponse.mainPhoneNumber.isNullOrEmpty())
            UrbanAirshipTagUtils.applyTag(TAG_PHONE_NUMBER_EMPTY)
        else
            UrbanAirshipTagUtils.applyTag(TAG_PHONE_NUMBER_POPULATED)

        if (phoneEmailResponse.emailAddress.isNullOrEmpty())
            UrbanAirshipTagUtils.applyTag(TAG_EMAIL_EMPTY)
        else
            UrbanAirshipTagUtils.applyTag(TAG_EMAIL_POPULATED)
    }

    private fun callGetPhoneAndEmailApi(card: Card) {
        // Exceptions thrown inside the coroutine are tagged with code 96, the only code onError
        // reacts to, so loading is cleared there as well.
        viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(
            96
        )) {
            // The request is only made while an update is flagged as in progress
            if (updateInProgress.value != true){
                requirementNotMet.postValue(true)
                return@launch
            }

            // Set before the request so the screen shows progress; every later path posts false.
            loadingLive.postValue(true)
            val newCard = CardCache.getNewCard(card.cardId)
            val requestBody = newCard.toJsonRequestBody()
            val response = updatePhoneAndEmailRepository.downloadStatement(requestBody)

            // Both checks must pass, so a 204, which counts as successful but is not 200, takes
            // the error branch.
            if (response.code() == 200 && response.isSuccessful) {
                loadingLive.postValue(false)
                val jsonResponse = response.body()
                // A body that is null or not a JsonObject, such as a JsonArray, posts nothing
                // further, leaving only the loading flag cleared.
                if (jsonResponse != null && jsonResponse is JsonObject) {
                    val phoneEmailResponse = gson.fromJson(jsonResponse, PhoneEmailResponse::class.java)
                    phoneEmailResponseLive.postValue(phoneEmailResponse)
                    trackPhoneEmailStatus(phoneEmailResponse)
                }
            } else {
                loadingLive.postValue(false)
                errorEventLive.postValue(
                    Pair(
                        ApiErrorUtils.getErrorMessageForCode(response.code()),
                        false
                    )
                )
            }
        }
    }

    /**
     * An empty card id returns before the coroutine starts, so none of the LiveData fields change.
     */
    fun loadPhoneAndEmail(card: Card){
        if (card.cardId.isEmpty())
            return
        callGetPhoneAndEmailApi(card)
    }

    fun getRefreshLiveData(): LiveData<Boolean> = refreshLive
    fun getRequirementNotMetLiveData(): LiveData<Boolean> = requirementNotMet
    fun getErrorEventLiveData(): LiveData<Pair<String, Boolean>> = errorEventLive
    fun getEmailLiveData(): LiveData<String> = emailLive
    fun getPhoneEmailResponseLiveData(): LiveData<PhoneEmailResponse> = phoneEmailResponseLive
    fun getPhoneNumbersLiveData(): LiveData<Pair<String, String>> = phoneNumbersLive
    /**
     * Returns the mutable instance, which is how the screen sets the flag that gates the request.
     */
    fun getUpdateInProgressLive() = updateInProgress

    fun handleResultBundle(bundle: Bundle) {

        // Read before the branch is chosen, so a phone-only bundle without this key resets the
        // stored email to "".
        emailAddress = bundle.getString("new_email_address", "")

        // Branches are checked in order and the first true flag wins; a bundle holding both
        // UPDATE_EMAIL_RESULT and UPDATE_PHONE_RESULT only takes the email branch, and a bundle
        // with none of these flags posts the generic error.
        when {
            bundle.getBoolean("UPDATE_EMAIL_RESULT") -> {
                navigationEventLive.postValue(
                    Pair(
                        UiText.ResourceText(R.string.email_address_changed),
                        bundle
                    )
                )
                MedalliaManager.setCustomParameter("Email", emailAddress)
                emailLive.postValue(emailAddress)
            }
            bundle.getBoolean("ADD_EMAIL_RESULT") -> {
                navigationEventLive.postValue(
                    Pair(
                        UiText.ResourceText(R.string.email_address_saved),
                        bundle
                    )
                )

                MedalliaManager.setCustomParameter("Email", emailAddress)
                emailLive.postValue(emailAddress)
            }

            bundle.getBoolean("UPDATE_PHONE_RESULT") -> {
                navigationEventLive.postValue(
                    Pair(UiText.ResourceText(R.string.phone_address_changed),
                        bundle
                    )
                )
                // Both numbers fall back to empty when absent, and the pair is posted as primary
                // first, secondary second.
                primaryPhoneNumber = bundle.getString("new_primary_number", String.getEmptyString())
                MedalliaManager.setCustomParameter("PhoneNumber", primaryPhoneNumber)
                secondaryPhoneNumber = bundle.getString("new_secondary_number", String.getEmptyString())
                phoneNumbersLive.postValue(
                    Pair(primaryPhoneNumber, secondaryPhoneNumber)
                )
            }

            else -> {
                errorEventLive.postValue(
                    Pair(ApiErrorUtils.getGenericErrorMessage(), false)
                )
            }
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Any other error code is ignored here, leaving loading unchanged.
        when (errorCode) {
            96 -> {
                loadingLive.postValue(false)
                handleError(throwable)
            }
        }
    }

    fun getNavigationEventLiveData(): LiveData<Pair<UiText, Bundle>> =
        navigationEventLive

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLive

    override fun startPolling() {
        refreshLive.postValue(true)
    }

    override fun stopPolling() {
        // Unlike every other error posted here, this one carries true as its second value.
        errorEventLive.postValue(
            Pair(
                "We were unable to process your request. Please try again.",
                true
            )
        )
    }

    fun refreshCurrentCard(cardsApiHelper: CardApiHelper) {
        // Reads the current card from CardCache twice, once for the check and once for the call.
        if (CardCache.getCurrentCard().cardId != null)
            cardDetailsManager.onCardTokenized(CardCache.getCurrentCard(), cardsApiHelper)
    }
}
