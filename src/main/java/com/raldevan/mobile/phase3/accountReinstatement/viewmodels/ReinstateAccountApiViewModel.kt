/*
 * Sends a reinstatement request body to saveDetails on the IO dispatcher and turns the outcome
 * into one NavigationEvent on resultLiveData, alongside loading and offline flags. Every failure
 * path posts event 22: a non-200 response, success set to false, any update-failure flag, or an
 * exception handled with code 93 in onError. Only a fully successful response posts event 26,
 * which carries the new-card flag. All values are sent with postValue because the work runs off
 * the main thread.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.DocumentApi
import app.dispatchers.DispatcherProvider
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import okhttp3.RequestBody

class ReinstateAccountApiViewModel(
    private val reinstateRepository: DocumentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
    application: Application
) : BaseAndroidViewModel(application) {

    private val _resultLiveData by lazy { MutableLiveData<NavigationEvent>() }
    val resultLiveData: LiveData<NavigationEvent>
        get() = _resultLiveData

    private val _offlineLiveData by lazy { MutableLiveData<Boolean>() }
    val offlineLiveData: LiveData<Boolean>
        get() = _offlineLiveData

    private val _loadingLiveData by lazy { MutableLiveData<Boolean>() }
    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData

    fun callReinstateApi(reinstateAccountRequest: RequestBody, isNewCardSelected: Boolean = true) {
        // Exceptions are given to the handler created with code 93, and onError below treats that
        // code as a failed request, clearing loading and posting event 22.
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(93)) {
            // The first lambda posts the offline flag and the second posts the loading flag. A
            // false result ends the coroutine before any request is sent.
            if (!checkNetworkAndRun({
                    _offlineLiveData.postValue(true)
                }, {
                    _loadingLiveData.postValue(true)
                })
            ) {
                return@launch
            }
            val result = reinstateRepository.saveDetails(
                reinstateAccountRequest
            )
            // Loading is cleared before the result is read, so it is turned off on every completed
            // response, whether it succeeded or not.
            _loadingLiveData.postValue(false)
            // Both checks must pass: a 201 is successful but not 200, so it falls through to event
            // 22.
            if (result.code() == 200 && result.isSuccessful) {
                val jsonElement = result.body()
                // A 200 body that is not JsonObject posts no result event at all.
                if (jsonElement is JsonObject) {
                    val reinstateAccountResponse =
                        gson.fromJson(jsonElement, ReinstateAccountResponse::class.java)
                    handleResponse(reinstateAccountResponse, isNewCardSelected)
                }
            } else {
                _resultLiveData.postValue(NavigationEvent(22, null))
            }
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        _loadingLiveData.postValue(false)
        if (errorCode == 93) {
            _resultLiveData.postValue(NavigationEvent(22, null))
        }
    }

    private fun handleResponse(
        response: ReinstateAccountResponse,
        isNewCardSelected: Boolean
    ) {
        // With success true and all three fail flags false, event 26 is posted. With success true
        // but phoneNumberUpdateFail true, event 22 is posted, and so it is when success is false.
        if (response.success) {
            if (hasUpdateFailure(response))
                _resultLiveData.postValue(NavigationEvent(22, null))
            else {
                val args = bundleOf("BUNDLE_KEY_IS_NEW_CARD" to isNewCardSelected)
                _resultLiveData.postValue(NavigationEvent(26, args))
            }
        } else
            _resultLiveData.postValue(NavigationEvent(22, null))
    }

    private fun hasUpdateFailure(response: ReinstateAccountResponse): Boolean {
        return (response.incomeThresholdValidationFail || response.mailingAddressUpdateFail || response.phoneNumberUpdateFail)
    }
}
