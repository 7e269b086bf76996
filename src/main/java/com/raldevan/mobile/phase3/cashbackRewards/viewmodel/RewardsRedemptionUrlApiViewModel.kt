/*
 * Requests a redemption URL for a rewards card by posting its card id as a JSON body to
 * PaymentApi.schedulePayment. The request is sent only while the in-progress flag is true;
 * otherwise the UI is asked to show a dialog. Each response first clears loading, then either
 * publishes the URL or an error message chosen by HTTP code through ApiErrorUtils. Exceptions go
 * through a handler built with code 108, which onError turns into a generic retry message.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.phase3.cashbackRewards.models.RedemptionUrlResponse
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dispatchers.DispatcherProvider
import api.PaymentApi
import kotlinx.coroutines.launch
import retrofit2.Response

class RewardsRedemptionUrlApiViewModel(
    private val rewardsRepository: PaymentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    private val showDialogLiveData by lazy { MutableLiveData<Boolean>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val errorLiveData by lazy { MutableLiveData<String>() }
    private val urlLiveData by lazy { MutableLiveData<String>() }
    private val inProgressLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Returned as mutable so callers can set the flag that gates getRedemptionUrl.
     */
    fun getInProgress(): MutableLiveData<Boolean> = inProgressLiveData

    fun getLoading(): LiveData<Boolean> = loadingLiveData

    fun getRedemptionUrlLiveData(): LiveData<String> = urlLiveData

    fun getShowDialog(): LiveData<Boolean> = showDialogLiveData

    fun getErrorMessage(): LiveData<String> = errorLiveData

    /**
     * A null body reports an error by status code; a body that is not a JSON object, such as an
     * array, publishes neither a URL nor an error.
     */
    private fun parseRedemptionResponse(response: Response<JsonElement>) {
        response.body()?.let {
            if (it is JsonObject) {
                gson.fromJson(it, RedemptionUrlResponse::class.java).also { model ->
                    if (model.redemptionUrl.isNotNullOrEmpty()) {
                        urlLiveData.value = model.redemptionUrl
                    } else {
                        showError(response.code())
                    }
                }
            }
        } ?: showError(response.code())
    }

    /**
     * Loading is cleared before branching, so the spinner stops on success and on failure alike.
     */
    fun handleResponse(response: Response<JsonElement>) {
        loadingLiveData.value = false
        if (response.isSuccessful) {
            parseRedemptionResponse(response)
        } else {
            showError(response.code())
        }
    }

    /**
     * A null cardId is sent as an empty string instead of dropping the key.
     */
    fun buildCardParams(rewardsCard: Card) = hashMapOf<String, String>().apply {
        put("CardId", rewardsCard.cardId.orEmpty())
    }

    override fun onError(throwable: Throwable, code: Int) {
        loadingLiveData.value = false
        // Only code 108 sets a message; other codes just clear loading.
        when (code) {
            108 ->
                errorLiveData.value = "We were unable to process your request. Please try again."
        }
    }

    fun getRedemptionUrl(rewardsCard: Card) {
        // A false or unset flag makes no request and shows the dialog instead.
        if (getInProgress().value == true) {
            val handler = apiExceptionHandler(108)
            // Runs on the main dispatcher, so LiveData values can be set directly with .value.
            viewModelScope.launch(dispatcher.main + handler) {
                loadingLiveData.value = true
                with(buildCardParams(rewardsCard)) {
                    val body = toJsonRequestBody()
                    rewardsRepository.schedulePayment(body).also {
                        handleResponse(it)
                    }
                }
            }
        } else showDialogLiveData.value = true
    }

    /**
     * A null code falls back to the generic retry message.
     */
    fun showError(code: Int?) {
        if (code.isNotNull()) {
            errorLiveData.value = code?.let { ApiErrorUtils.getErrorMessageForCode(it) }
        } else {
            errorLiveData.value = "We were unable to process your request. Please try again."
        }
    }
}
