/*
 * Reads the customer service phone numbers from Firebase Remote Config, parses that JSON with Gson
 * and exposes the result as observable state. Callers run fetchPhoneNumbers and observe
 * phoneNumbers. Any failure to read or parse publishes null instead of throwing.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.base.models.CustomerServicePhoneNumbers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import app.logging.DebugLogger

class CSPhoneNumberFetchViewModel(private val gson: Gson) : ViewModel() {

    private val tag = "CSPhoneNumberFetchViewModel"
    private val numbersHolder: MutableLiveData<CustomerServicePhoneNumbers?>
            by lazy { MutableLiveData() }

    val phoneNumbers: LiveData<CustomerServicePhoneNumbers?>
        get() = numbersHolder

    /**
     * Runs synchronously on the caller's thread. It must be called on the main thread, because
     * both outcomes publish with setValue.
     */
    fun fetchPhoneNumbers() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val phoneNumbers = gson.fromJson(
                remoteConfig.getString("customer_service_phone_numbers"),
                CustomerServicePhoneNumbers::class.java
            )
            numbersHolder.value = phoneNumbers
        } catch (e: Exception) {
            numbersHolder.value = null
            DebugLogger.logInfo(tag, e.message ?: "")
        }
    }
}
