/*
 * Fetches two kinds of response for a program code through AuthApi on an IO coroutine and exposes
 * them as LiveData, together with an error flag. callCHA and callElectronicSign each require an
 * HTTP 200 with a body, convert it with Gson and post it to their own MutableLiveData. Every
 * failing path posts true to the shared error flag instead.
 */
package com.raldevan.mobile.phase3.aem.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.AuthApi
import com.raldevan.base.models.responses.aem.AEMFlowTypes
import com.raldevan.base.models.responses.aem.CHAResponse
import com.raldevan.base.models.responses.aem.ESignResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import javax.inject.Provider

class AEMViewModel(
    private val aemRepository: Provider<AuthApi>,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {
    /**
     * Each LiveData is built by its factory on first access and then reused, so the code that
     * posts values and the observers share one instance.
     */
    private val eSignLiveData: MutableLiveData<ESignResponse> by lazy(::ESignResponseFactory)

    private val errorFlagLiveData: MutableLiveData<Boolean> by lazy(::ErrorFlagFactory)

    private val chaLiveData: MutableLiveData<CHAResponse> by lazy(::ChaResponseFactory)

    /**
     * JvmName gives this function a JVM name distinct from the getter generated for the delegated
     * property, which would otherwise clash.
     */
    @JvmName("eSignLiveDataFunction")
    private fun getESignLiveData(): MutableLiveData<ESignResponse> = eSignLiveData

    @JvmName("errorFlagLiveDataFunction")
    private fun getErrorFlagLiveData() = errorFlagLiveData

    @JvmName("chaLiveDataFunction")
    private fun getChaLiveData() = chaLiveData

    /**
     * Ignores the throwable and the code and only raises the shared error flag.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        errorFlagLiveData.postValue(true)
    }

    fun callCHA(programCode: String) {
        // postValue is needed below because this body runs on the io dispatcher, off the main
        // thread.
        viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(114)) {
            val response = aemRepository.get().login(getFlowType(), programCode)
            // Only an exact 200 counts as success, so a 201 or 204 also raises the error flag.
            if (response != null && response.code() == 200) {
                response.body()?.let {
                    val chaObj = gson.fromJson(it, CHAResponse::class.java)
                    chaLiveData.postValue(chaObj)
                } ?: kotlin.run {
                    errorFlagLiveData.postValue(true)
                }
            } else {
                errorFlagLiveData.postValue(true)
            }
        }
    }

    fun callElectronicSign(programCode: String) {
        viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(115)) {
            val response = aemRepository.get().fetchProfile(programCode)
            if (response != null && response.code() == 200) {
                response.body()?.let {
                    // Unlike callCHA, this rejects a body that is not a JSON object, and
                    // return@launch ends the coroutine without posting a response.
                    if (it !is JsonObject) {
                        errorFlagLiveData.postValue(true)
                        return@launch
                    }
                    val aemESignObj =
                        gson.fromJson(it, ESignResponse::class.java)
                    eSignLiveData.postValue(aemESignObj)
                } ?: kotlin.run {
                    errorFlagLiveData.postValue(true)
                }
            } else {
                errorFlagLiveData.postValue(true)
            }
        }
    }

    fun getErrorFlag(): LiveData<Boolean> {
        return getErrorFlagLiveData()
    }

    fun getChaResponse(): LiveData<CHAResponse> {
        return getChaLiveData()
    }

    fun getESignResponse(): LiveData<ESignResponse> {
        return getESignLiveData()
    }

    // Falls back to the multiple-account flow when the remote config value can't be read
    fun getFlowType(): String {
        // A null parse result makes the maf read throw, and the catch turns that into the default
        // as well.
        return try {
            val aemFlowJsonObj = FirebaseRemoteConfig.getInstance().getString("e3AEMFlowType")
            val aemFlowObj = gson.fromJson(aemFlowJsonObj, AEMFlowTypes::class.java)
            aemFlowObj.maf
        } catch (e: Exception) {
            "multipleAccount"
        }
    }
}
