/*
 * Turns the arguments passed to the mailing-address verification step into a reinstatement
 * request. loadArguments copies the address JSON, income, phone number and card-expired flag out
 * of a Bundle into private fields. verifyAddress then either posts a JSON RequestBody to
 * requestBodyLiveData or emits navigation event 25. saveState also emits a navigation event (24),
 * carrying the card-expired flag in the bundle. loadArguments must run first: until it does,
 * cardExpired is false, so verifyAddress only emits event 25.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import navigation.NavigationEvent
import okhttp3.RequestBody

class ReinstateVerifyMailingAddressViewModel(private val gson: Gson, application: Application) :
    BaseAndroidViewModel(application) {

    private var addressJson = ""
    private var incomeAmount = ""
    private var userPhoneNumber = ""
    private var cardExpired = false

    private val addressLiveData by lazy { MutableLiveData<String>() }
    private val eventLiveData by lazy { MutableLiveData<NavigationEvent>() }
    private val requestBodyLiveData by lazy { MutableLiveData<RequestBody>() }

    fun observeRequestBody(): LiveData<RequestBody> = requestBodyLiveData

    fun observeAddress(): LiveData<String> = addressLiveData

    fun observeEvents(): LiveData<NavigationEvent> = eventLiveData

    /**
     * Does nothing while addressJson is empty, so no request body is posted if no address was
     * loaded. The card id comes from whatever card CardUtils currently holds as selected, and
     * becomes an empty string when that id is null.
     */
    private fun submitAddress() = run {
        if (addressJson.isNotEmpty()) {
            val address = gson.fromJson(addressJson, Address::class.java)
            // The zip code is replaced with the getZipCodeForApi result, or an empty string when
            // that result is null; a null address from Gson stays null and is passed into the body
            // as is.
            address?.zipCode = address?.getZipCodeForApi().orEmpty()
            requestBodyLiveData.value = ReinstateAccountBody(
                address,
                CardUtils.getSelectedCard().cardId.orEmpty(),
                incomeAmount,
                true,
                true,
                userPhoneNumber
            ).toJsonRequestBody()
        }
    }

    /**
     * The card-expired flag picks the branch: true builds and posts the request body here, false
     * hands off to another screen through event 25.
     */
    fun verifyAddress() {
        if (cardExpired) {
            submitAddress()
        } else {
            eventLiveData.value =
                NavigationEvent(25, null)
        }
    }

    /**
     * The flag is written only into a non-null bundle, but event 24 is emitted either way,
     * possibly carrying null.
     */
    fun saveState(bundle: Bundle?) {
        bundle?.apply {
            putBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", cardExpired)
        }
        eventLiveData.value =
            NavigationEvent(24, bundle)
    }

    override fun onError(throwable: Throwable, code: Int) {
    }

    /**
     * A null bundle leaves every field at its previous value.
     */
    fun loadArguments(bundle: Bundle?) {
        if (bundle != null) {
            addressJson = bundle.getString("AddressJson", "").orEmpty()
            // The display string is posted unchanged, even when the key is missing and the value
            // is null.
            addressLiveData.value = bundle.getString("Address")
            // Income text passes through removeDollar first and then removeCommas before it goes
            // into the request.
            incomeAmount =
                AppUtils.removeCommas(AppUtils.removeDollar(bundle.getString("IncomeAmount", "")))
            userPhoneNumber = bundle.getString("UserPhoneNumber", "")
            cardExpired = bundle.getBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", false)
        }
    }
}
