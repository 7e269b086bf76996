/*
 * Holds the inputs of an account reinstatement screen and turns them into a request. readArguments
 * fills the address, income and phone fields from a Bundle, selectCard and deselectCard set the
 * checked flag and post button states, and submitReinstatement builds a JSON body posted to
 * requestData. readArguments must run before submitReinstatement, since an empty address JSON
 * makes the submit do nothing.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.google.gson.Gson
import navigation.NavigationEvent
import okhttp3.RequestBody

class ReinstateChooseCardViewModel(private val gson: Gson, application: Application) :
    BaseAndroidViewModel(application) {
    /**
     * Sent twice on submit: once inside the body and once as the second element of the posted
     * Pair.
     */
    private var checked: Boolean = false
    private var addressText: String = ""
    private var incomeAmount: String = ""
    private var userPhoneNumber: String = ""
    private var addressJson: String = ""

    private val requestLiveData: MutableLiveData<Pair<RequestBody?, Boolean>> by lazy {
        val values = MutableLiveData<Pair<RequestBody?, Boolean>>()
        values
    }

    private val toggleLiveData: MutableLiveData<Pair<Boolean, Boolean>> by lazy {
        val values = MutableLiveData<Pair<Boolean, Boolean>>()
        values
    }
    private val cardLiveData: MutableLiveData<NavigationEvent> by lazy {
        val values = MutableLiveData<NavigationEvent>()
        values
    }

    val requestData: LiveData<Pair<RequestBody?, Boolean>>
        get() = requestLiveData

    /**
     * The second element always equals checked and the first is its negation, so selectCard posts
     * (false, true).
     */
    val toggleData: LiveData<Pair<Boolean, Boolean>>
        get() = toggleLiveData

    override fun onError(error: Throwable, requestCode: Int) {
    }

    fun submitReinstatement() {
        if (addressJson.isNotEmpty()) {
            val address = gson.fromJson(addressJson, Address::class.java)
            // The parsed zip code is replaced by getZipCodeForApi's result, or by an empty string
            // if that is null.
            address?.zipCode = address?.getZipCodeForApi() ?: ""
            // The selected card's id falls back to an empty string when null.
            requestLiveData.value = Pair(
                ActivityUtils.toJsonRequestBody(
                    ReinstateAccountBody(
                        address,
                        CardUtils.getSelectedCard().cardId ?: "",
                        incomeAmount,
                        true,
                        checked,
                        userPhoneNumber
                    )
                ),
                checked
            )
        }
    }

    fun deselectCard() {
        checked = false
        toggleLiveData.value = Pair(true, false)
    }

    fun selectCard() {
        checked = true
        toggleLiveData.value = Pair(false, true)
    }

    fun readArguments(savedInstanceState: Bundle?) {
        // A null Bundle leaves every field at its empty default.
        savedInstanceState?.let {
            addressText = it.getString("Address", "")
            addressJson = it.getString("AddressJson", "")
            // The income string goes through removeDollar and then removeCommas before it is
            // stored.
            incomeAmount = AmountFormatter.removeCommas(
                AmountFormatter.removeDollar(
                    it.getString(
                        "IncomeAmount",
                        ""
                    )
                )
            )
            userPhoneNumber = it.getString(
                "UserPhoneNumber",
                ""
            )
        }
    }
}
