/*
 * Fetches a suppression group for a card and turns it into a notification option that the screen
 * acts on. fetchSuppressionGroup builds a JSON body from the card id and hands it to
 * callGetSuppressionGroupApi. That method runs on the IO dispatcher and makes the API call only
 * once enabledFlag holds true. A successful JSON-object reply is parsed with Gson and passed to
 * handleSuppressionGroup, which posts the chosen option with the card id to actionLiveData. Other
 * outcomes post true to errorLiveData.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.LoanApi
import app.dispatchers.DispatcherProvider
import app.notifications.NotificationOption
import com.raldevan.base.models.body.ceaseAndDesist.GetSuppressionGroupRequest
import com.raldevan.base.models.responses.ceaseAndDesist.GetSuppressionGroupResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class ScreenDecisionViewModel(
    private val ceaseAndDesistRepository: LoanApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    /**
     * Holds the option chosen for the last handled response together with its card id; a null
     * response posts nothing here.
     */
    private val actionFlag: MutableLiveData<Pair<NotificationOption, String>> by lazy {
        MutableLiveData<Pair<NotificationOption, String>>()
    }

    private val progressFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Public and mutable so callers can open the gate that callGetSuppressionGroupApi checks
     * before calling the API.
     */
    val enabledFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val loadingFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val errorFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val errorLiveData: LiveData<Boolean>
        get() = errorFlag

    val loadingLiveData: LiveData<Boolean>
        get() = loadingFlag

    val actionLiveData: LiveData<Pair<NotificationOption, String>>
        get() = actionFlag

    val progressLiveData: LiveData<Boolean>
        get() = progressFlag

    /**
     * handle the response of fetch suppression group api call in order get the option needed to be
     * displayed in scree-decision screen.
     */
    fun handleSuppressionGroup(response: GetSuppressionGroupResponse?, cardId: String) {
        response?.run {
            when {
                // Branch order matters: the first case needs all three values, including a null
                // group code. For example, both flags false with a group code present, both flags
                // true, or any flag null all fall through to else and give NOTIFICATION_ON.
                isRemovalForbidden == false && shouldConfirmRemoval == false && suppressionGroupCode == null -> {
                    // normal fetch screen
                    actionFlag.postValue(
                        Pair(NotificationOption.NOTIFICATION_ON, cardId))
                }
                isRemovalForbidden == true && shouldConfirmRemoval == false -> {
                    // Attorney off
                    actionFlag.postValue(Pair(NotificationOption.ATTORNEY_OFF, cardId))
                }
                isRemovalForbidden == false && shouldConfirmRemoval == true -> {
                    // User notification off
                    actionFlag.postValue(
                        Pair(NotificationOption.USER_NOTIFICATION_OFF, cardId))
                }
                else -> {
                    // default or unknown scenario need to navigate to
                    // notification screen
                    actionFlag.postValue(
                        Pair(NotificationOption.NOTIFICATION_ON, cardId))
                }
            }
        }
    }

    /**
     * Clears loading before raising the error, so a failed call does not leave the loading state
     * set.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingFlag.postValue(false)
        errorFlag.postValue(true)
    }

    /**
     * check the viewModel initialisation done via [enabledFlag]
     * if yes then call fetchSuppressionGroup else set the progress flag.
     */
    fun callGetSuppressionGroupApi(requestBody: RequestBody, cardId: String?) {
        // Runs on the IO dispatcher, which is why every update uses postValue rather than setting
        // values directly.
        viewModelScope.launch(
            dispatcher.io + this.apiExceptionHandler(
                117
            )
        ) {
            // Only an exact true proceeds; a null or false value raises the progress flag and
            // makes no API call.
            if (enabledFlag.value != true)
                progressFlag.postValue(true)
            else {
                loadingFlag.postValue(true)
                val responseData = ceaseAndDesistRepository.checkLoan(requestBody)
                // Only status 200 counts as success; any other code, such as 204, posts an error.
                if (responseData.code() == 200) {
                    loadingFlag.postValue(false)
                    val data = responseData.body()
                    // A missing body or a non-object body, such as a JSON array, is treated as an
                    // error.
                    if (data != null && data.isJsonObject) {
                        val response =
                            gson.fromJson(data, GetSuppressionGroupResponse::class.java)
                        // A null card id is forwarded as an empty string, matching the request
                        // body.
                        handleSuppressionGroup(response, cardId ?: "")
                    } else
                        errorFlag.postValue(true)
                } else
                    errorFlag.postValue(true)
            }
        }
    }

    /**
     * make call to fetchSuppressionGroup api
     */
    fun fetchSuppressionGroup(cardId: String?) {
        // A null card id is sent as an empty string instead of being rejected.
        val getSuppressionGroupRequest = GetSuppressionGroupRequest(cardId ?: "")
        val requestBody = getSuppressionGroupRequest.toJsonRequestBody()
        callGetSuppressionGroupApi(requestBody, cardId)
    }
}
