/*
 * Backs a screen that shows the user's masked email and mobile contact, lets them edit that
 * contact or pick a card, and refreshes the customer profile from the server after either flow
 * returns. The view reads state only through the LiveData getters and gets navigation requests as
 * posted NavigationEvent bundles. It passes activity results to onActivityResult, which picks the
 * card and calls callCustomerProfileApi. That call runs only when showConfirmDialog holds true;
 * otherwise it posts a confirmation request. A successful profile response replaces
 * accountDetails, republishes the masked contact pair and saves the account through
 * CardSelectionHelper.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.others.UserAccountResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardSelectionHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.maskCardNumber
import com.raldevan.mobile.utils.maskEmail
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import app.dispatchers.DispatcherProvider
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import okhttp3.RequestBody
import app.logging.AppPreferences

class UserDetailsViewModel(
    private val credOneRepository: CredOneRepository,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {
    /**
     * Null until loadAccountDetails or a profile response sets it; while null,
     * navigateToEditContact sends empty strings and publishContactInfo posts nothing.
     */
    private var accountDetails: UserAccountResponse? = null
    /**
     * Taken when the view model is built, then replaced on each accepted edit or card selection
     * result.
     */
    private var selectedCard: Card = CardUtils.getCurrentCardForSetting()

    /**
     * Public and mutable so the view can record the user's answer; callCustomerProfileApi checks
     * for exactly true, so an unset or false value both lead to a confirmation request.
     */
    val showConfirmDialog by lazy {
        MutableLiveData<Boolean>()
    }

    private val contactInfo by lazy {
        MutableLiveData<Pair<String, String>>()
    }
    private val navigationEvents by lazy {
        MutableLiveData<NavigationEvent>()
    }
    private val confirmationRequested by lazy {
        MutableLiveData<Boolean>()
    }
    private val loading by lazy {
        MutableLiveData<Boolean>()
    }
    private val errorMessage by lazy {
        MutableLiveData<String>()
    }
    private val profileUpdated by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * The edit branch matches only with RESULT_OK, non-null data and the "updated" extra set to
     * true. The card branch needs RESULT_OK and data but no extra. Any other result is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_EDIT_CONTACT &&
                resultCode == Activity.RESULT_OK &&
                data != null &&
                data.getBooleanExtra(EXTRA_UPDATED, false) -> {
                // Re-resolves the card so the refresh uses the card picked earlier when
                // CARD_UPDATED is set, rather than the value captured at construction.
                selectedCard = resolveSelectedCard()
                callCustomerProfileApi(isFromEditPhoneOrEmailFlow = true, request = selectedCard.toJsonRequestBody())
            }
            resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_CARD && data != null -> {
                val cardId = data.getStringExtra(EXTRA_SELECTED_CARD_ID)
                selectedCard = CardUtils.getCardFromCardId(cardId)
                // Set before the API call so later resolveSelectedCard calls, including from
                // navigateToSelectedCard, return this notification card.
                AppPreferences.putBoolean(CARD_UPDATED, true)
                CardUtils.setSelectedAccountNotificationCard(selectedCard)
                // Leaves isFromEditPhoneOrEmailFlow at false, so a successful refresh posts
                // profileUpdated.
                callCustomerProfileApi(request = selectedCard.toJsonRequestBody())
            }
        }
    }

    fun getContactInfo(): LiveData<Pair<String, String>> {
        return contactInfo
    }

    fun getNavigationEvents(): LiveData<NavigationEvent> {
        return navigationEvents
    }

    fun getConfirmationRequested(): LiveData<Boolean> {
        return confirmationRequested
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getProfileUpdated(): LiveData<Boolean> {
        return profileUpdated
    }

    fun navigateToEditContact() {
        navigationEvents.postValue(
            NavigationEvent(
                NAVIGATION_EDIT_CONTACT,
                Bundle().apply {
                    putString(ACCOUNT_EMAIL_ID, accountDetails?.emailAddress ?: "")
                    putString(ACCOUNT_MOBIL_ADDRESS, accountDetails?.mobileAddress ?: "")
                }
            )
        )
    }

    fun navigateToSelectedCard() {
        // A card without an id is passed on as an empty string.
        val cardId = resolveSelectedCard().cardId ?: ""
        val bundle = Bundle().apply {
            putString(EXTRA_SELECTED_CARD_ID, cardId)
        }
        navigationEvents.postValue(
            NavigationEvent(
                NAVIGATION_SELECT_CARD,
                bundle
            )
        )
    }

    fun loadAccountDetails() {
        // Reads the stored account through CardSelectionHelper, with no server call.
        accountDetails = CardSelectionHelper.getUserAccount()
        publishContactInfo()
    }

    /**
     * Only stores the value; callers must call publishContactInfo themselves to update the view.
     */
    fun setAccountDetails(userAccount: UserAccountResponse?) {
        this.accountDetails = userAccount
    }

    fun callCustomerProfileApi(isFromEditPhoneOrEmailFlow: Boolean = false, request: RequestBody) {
        // Without a prior confirmation, ask for it instead of calling the API.
        if (showConfirmDialog.value == true) {
            // Runs on the io dispatcher, which is why every LiveData update in this block uses
            // postValue rather than setValue.
            viewModelScope.launch(dispatcher.io + apiExceptionHandler(ERROR_CODE_PROFILE_SCREEN)) {
                loading.postValue(true)
                val wrapper = credOneRepository.getCustomerProfile(request)
                // Only status 200 counts as success. For example, 204 goes to the last else branch
                // with the ApiErrorUtils message for that code.
                if (wrapper.code() == HttpURLConnection.HTTP_OK) {
                    loading.postValue(false)
                    val jsonElement = wrapper.body()
                    if (jsonElement != null) {
                        // A 200 body that is a JSON array or primitive is treated as an error.
                        if (jsonElement.isJsonObject) {
                            val response = gson.fromJson(jsonElement, UserAccountResponse::class.java)
                            setAccountDetails(response)
                            publishContactInfo()
                            CardSelectionHelper.saveUserAccount(response)
                            // The edit-contact flow refreshes quietly: contact info is republished
                            // but profileUpdated is not posted.
                            if (!isFromEditPhoneOrEmailFlow) {
                                profileUpdated.postValue(true)
                            }
                        } else {
                            errorMessage.postValue(ApiErrorUtils.getErrorMessage(wrapper.code()))
                        }
                    } else {
                        errorMessage.postValue(ApiErrorUtils.getErrorMessage(wrapper.code()))
                    }
                } else {
                    errorMessage.postValue(ApiErrorUtils.getErrorMessage(wrapper.code()))
                }
            }
        } else {
            confirmationRequested.postValue(true)
        }
    }

    fun publishContactInfo() {
        // With no account loaded it returns early, so observers keep the previously posted pair.
        val account = accountDetails ?: return
        val emailId = account.emailAddress ?: ""
        val mobileAddress = account.mobileAddress ?: ""
        // The first value is the masked email and the second is the mobile address passed through
        // maskCardNumber.
        contactInfo.postValue(Pair(emailId.maskEmail(), maskCardNumber(mobileAddress)))
    }

    /**
     * Clears the loading flag and replaces any server-specific message with one fixed text,
     * whatever the throwable or errorCode.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loading.postValue(false)
        errorMessage.postValue("We were unable to process your request. Please try again.")
    }

    /**
     * Once card selection sets CARD_UPDATED, the notification card wins over the current settings
     * card. Nothing in this class clears the flag.
     */
    private fun resolveSelectedCard(): Card {
        return if (AppPreferences.getBoolean(CARD_UPDATED)) {
            CardUtils.getSelectedAccountNotificationCard()
        } else {
            CardUtils.getCurrentCardForSetting()
        }
    }

    companion object {
        /**
         * onActivityResult compares incoming request codes against these two values.
         */
        private const val REQUEST_CODE_EDIT_CONTACT = 0
        private const val REQUEST_CODE_SELECT_CARD = 1
        private const val NAVIGATION_EDIT_CONTACT = 38
        private const val NAVIGATION_SELECT_CARD = 37
        private const val ACCOUNT_EMAIL_ID = "ACCOUNT_EMAIL_ID"
        private const val ACCOUNT_MOBIL_ADDRESS = "ACCOUNT_MOBIL_ADDRESS"
        private const val EXTRA_UPDATED = "updated"
        private const val EXTRA_SELECTED_CARD_ID = "SELECTED_CARD_ID"
        private const val CARD_UPDATED = "CARD_UPDATED"
        private const val ERROR_CODE_PROFILE_SCREEN = 119
    }
}
