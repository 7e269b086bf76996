/*
 * Drives a confirmation screen that resumes notifications for one card. initFromBundle stores the
 * card id and loads the resumeNotificationScreen text from Remote Config. setSuppressionGroup then
 * posts that id with the entered initials through LoanApi. Results flow out through separate
 * Boolean LiveData streams for loading, success, suppression error and missing confirmation, so
 * initFromBundle should run before the request.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.LoanApi
import app.dispatchers.DispatcherProvider
import com.raldevan.base.models.body.ceaseAndDesist.SetSuppressionGroupRequest
import com.raldevan.base.models.responses.ceaseAndDesist.CeaseAndDesistScreenModel
import com.raldevan.base.models.responses.ceaseAndDesist.ScreenDetails
import com.raldevan.base.models.responses.ceaseAndDesist.SetSuppressionGroupResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.coroutines.launch

class ResumeNotificationsViewModel(
    private val ceaseAndDesistRepository: LoanApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    /**
     * The card id sent in every suppression request; it is an empty string until initFromBundle
     * sets it.
     */
    private var cardId: String = ""
    private val confirmFlag = lazy { MutableLiveData<Boolean>() }
    /**
     * Public and mutable so the screen can record whether the user confirmed; setSuppressionGroup
     * reads it before sending anything.
     */
    val confirm by confirmFlag

    private val errorFlag = lazy { MutableLiveData<Boolean>() }
    private val errorLive by errorFlag

    private val loadingFlag = lazy { MutableLiveData<Boolean>() }
    private val loadingLive by loadingFlag

    private val successFlag = lazy { MutableLiveData<Boolean>() }
    private val successLive by successFlag

    private val suppressionErrorFlag = lazy { MutableLiveData<Boolean>() }
    private val suppressionErrorLive by suppressionErrorFlag

    private val screenDetailsLive = lazy { MutableLiveData<ScreenDetails>() }
    private val screenLive by screenDetailsLive

    /**
     * Receives failures caught by apiExceptionHandler; loading is always cleared, but only code
     * 118 raises the suppression error.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingLive.value = false
        // 118 is the code the suppression-group call registers with apiExceptionHandler
        if (errorCode == 118) {
            suppressionErrorLive.value = true
        }
    }

    fun setSuppressionGroup(initials: String) {
        val requestModel = SetSuppressionGroupRequest(cardId, initials)
        // Only an explicit true proceeds; false or a never-set null raises errorLive instead and
        // sends no request.
        if (confirm.value == true) {
            // Runs on the main dispatcher so LiveData values are set directly, and exceptions from
            // the call reach onError with code 118.
            viewModelScope.launch(
                dispatcher.main +
                        apiExceptionHandler(118)
            ) {
                loadingLive.value = true
                val body = (requestModel).toJsonRequestBody()
                val response = ceaseAndDesistRepository.applyLoan(body)
                // Only HTTP 200 counts; any other status, such as 204 or 500, sets the suppression
                // error and never sets success.
                if (response.code() == 200) {
                    loadingLive.value = false
                    val resp = response.body()
                    // The body must be a JSON object; a null body or a JSON array or primitive
                    // sets the suppression error and ends the coroutine before success.
                    resp?.let {
                        if (!it.isJsonObject) {
                            suppressionErrorLive.value = true
                            return@launch
                        }
                    } ?: run {
                        suppressionErrorLive.value = true
                        return@launch
                    }
                    gson.fromJson(
                        resp, SetSuppressionGroupResponse::class.java
                    )
                    successLive.value = true
                } else {
                    suppressionErrorLive.value = true
                }
            }
        } else {
            errorLive.value = true
        }

    }

    fun initFromBundle(arguments: Bundle?) {
        // Reads the CARD_ID argument, defaulting to an empty string when the key is absent.
        cardId = arguments?.getString("CARD_ID", "").toString()
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val response = remoteConfig.getString("cease_and_desist")
            val data = gson.fromJson(response, CeaseAndDesistScreenModel::class.java)
            // Parse failures are caught and printed, so the screen LiveData may stay empty while
            // cardId is already set.
            screenLive.value = data.resumeNotificationScreen
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSuccess(): LiveData<Boolean> = successLive

    fun getSuppressionError(): LiveData<Boolean> = suppressionErrorLive

    fun getLoading(): LiveData<Boolean> = loadingLive

    fun getScreen(): LiveData<ScreenDetails> = screenLive

    fun getError(): LiveData<Boolean> = errorLive
}
