/*
 * Reads the cease_and_desist JSON string from Firebase Remote Config, parses it with Gson into a
 * CeaseAndDesistScreenModel, and exposes its attorneyOffScreen part as read-only LiveData.
 * Observers of getScreen get a value only after loadScreen has run and parsing has succeeded.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.base.models.responses.ceaseAndDesist.CeaseAndDesistScreenModel
import com.raldevan.base.models.responses.ceaseAndDesist.ScreenDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

class NotificationAttorneyOffViewModel(private val gson: Gson) : ViewModel() {

    private val screenLazy = lazy { MutableLiveData<ScreenDetails>() }
    private val screenLive by screenLazy


    fun loadScreen() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val response = remoteConfig.getString("cease_and_desist")
            // A failure while parsing or reading the result is caught and printed, so the screen
            // LiveData keeps no value.
            val data = gson.fromJson(response, CeaseAndDesistScreenModel::class.java)
            screenLive.value = data.attorneyOffScreen
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getScreen(): LiveData<ScreenDetails> = screenLive
}
