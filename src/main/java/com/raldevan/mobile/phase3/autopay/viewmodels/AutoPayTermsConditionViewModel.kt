/*
 * Fetches the auto-pay terms text, caches it in AppPreferences and publishes it through termsUrl,
 * while isLoading tracks the request. loadTermsAndConditionUrl is the entry point: it posts the
 * cached value when one exists and otherwise calls callGetTermsAndConditionUrlAPI. That call runs
 * on the IO dispatcher under an exception handler tagged 110. A failure in that coroutine reaches
 * onError, which clears the loading flag.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.UploadApi
import app.logging.AppPreferences
import com.raldevan.mobile.phase2.webviewscreen.model.Request.AutoPayTermNConditionRequest
import com.raldevan.mobile.phase2.webviewscreen.model.Response.AutoPayTermsNConditionResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch

class AutoPayTermsConditionViewModel(
    private val autoPayRepository: UploadApi,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    private val termsUrlData by lazy { MutableLiveData<String>() }
    private val loadingData by lazy { MutableLiveData<Boolean>() }

    val termsUrl: LiveData<String> get() = termsUrlData
    val isLoading: LiveData<Boolean> get() = loadingData
    /**
     * The network request runs only when this holds true; false or never set sends callers down
     * the no-internet path instead.
     */
    val inFlight: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Only errors tagged 110 are handled, matching the tag given to apiExceptionHandler below;
        // other codes leave the loading flag untouched.
        if (errorCode == 110) {
            loadingData.postValue(false)
            handleError(throwable)
        }
    }

    /**
     * Writes the preference before posting, so a later loadTermsAndConditionUrl finds the stored
     * value and skips the network.
     */
    private fun storeTerms(terms: String) {
        AppPreferences.putString("AUTO_PAY_TERMS_N_CONDITION", terms)
        termsUrlData.postValue(terms)
    }

    fun callGetTermsAndConditionUrlAPI(showNoInternetDialog: () -> Unit) {
        if (inFlight.value == true) {
            loadingData.postValue(true)
            viewModelScope.launch(
                dispatcherProvider.io +
                    apiExceptionHandler(110)
            ) {
                val requestBody = AutoPayTermNConditionRequest().toJsonRequestBody()

                val response = autoPayRepository.uploadFile(requestBody)
                // A null body or a non-object JSON body skips parsing, so nothing is stored or
                // posted and only the loading flag is cleared.
                if (response.body().isNotNull() && response.body() is JsonObject) {
                    val element: JsonElement = response.body() as JsonElement
                    val responseModel = gson
                        .fromJson(element, AutoPayTermsNConditionResponse::class.java)

                    // byteData arrives Base64-encoded and is decoded before storing; a null field
                    // is passed to the decoder as an empty string.
                    val termsAndCondition = AppUtils.decodeBase64(responseModel.byteData ?: "")
                    storeTerms(termsAndCondition)
                }

                loadingData.postValue(false)
            }
        } else {
            loadingData.postValue(false)
            showNoInternetDialog()
        }
    }

    fun loadTermsAndConditionUrl(showNoInternetDialog: () -> Unit) {
        // A missing or empty saved value counts as no cache and triggers the API call.
        val savedTerms = AppPreferences.getString("AUTO_PAY_TERMS_N_CONDITION").orEmpty()
        if (savedTerms.isNotEmpty()) {
            termsUrlData.postValue(savedTerms)
        } else {
            callGetTermsAndConditionUrlAPI(showNoInternetDialog)
        }
    }
}
