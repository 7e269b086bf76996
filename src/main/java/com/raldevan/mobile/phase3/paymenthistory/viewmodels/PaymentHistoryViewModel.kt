/*
 * Loads a card's payment history and turns it into rows for a list screen. restoreCardId reads the
 * card id from a Bundle and starts the request on the IO dispatcher. The JSON body is parsed with
 * Gson, mapped to display rows, and swapped into the shared items list on the main dispatcher.
 * Loading and error flags go out through LiveData, and failures tagged with code 39 come back
 * through onError, which clears loading. createTransactionIntent forwards the same card id, so
 * restoreCardId must run first for that extra to be set.
 */
package com.raldevan.mobile.phase3.paymenthistory.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.ui.home.model.paymenthistory.NoPaymentHistoryModel
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentDetail
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentHistoryResponse
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentPeriod
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.result.ListItem
import retrofit2.Response

class PaymentHistoryViewModel(
    application: Application,
    private val repository: CredOneRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : BaseAndroidViewModel(application) {
    private val app = getApplication<VelleVel>()
    private val errorState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Changed only by replaceItems on the main dispatcher. getItems hands out this same instance,
     * so callers see the new rows after the submitting signal.
     */
    private val items = ArrayList<ListItem>()
    private var cardId: String? = null
    fun getResponseState(): MutableLiveData<Response<*>> = response

    fun getErrorMessage(): MutableLiveData<String> = message

    fun getLoadingLiveData(): LiveData<Boolean> = loadingState

    fun getErrorLiveData3(): LiveData<Boolean> = errorState

    fun getItems(): ArrayList<ListItem> = items

    fun restoreCardId(bundle: Bundle?) {
        // A missing bundle or key stores an empty string. callPaymentHistoryApi then skips the
        // request and only clears the loading flag.
        cardId = bundle?.getString("SELECTED_CARD_ID") ?: ""

        callPaymentHistoryApi()
    }

    fun createTransactionIntent(): Intent {
        return Intent(app, TransactionActivityNew::class.java).apply {
            putExtra("TRANSACTION_SEARCH_FRAGMENT", true)
            putExtra("IS_FROM_PAYMENT_HISTORY", true)
            // Still null if restoreCardId has not been called yet.
            putExtra("SELECTED_CARD_ID", cardId)
        }
    }

    private fun callPaymentHistoryApi() {
        // 39 identifies the payment history call in onError
        viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(39)) {
            if (checkNetworkAndRun(
                    showNoInternetDialog = {
                        errorState.postValue(true)
                    },
                    onNetworkOperationStart = {
                        loadingState.postValue(true)
                    }
                )
            ) {
                if (!cardId.isNullOrEmpty()) {
                    val requestCardData =
                        CardUtils.getNewCard(cardId.orEmpty())
                    val requestJsonData = requestCardData.toJsonRequestBody()

                    val response = repository.getPaymentHistory(requestJsonData)

                    // Loading is cleared as soon as the response arrives, before parsing. A null
                    // body leaves the previous items in place.
                    loadingState.postValue(false)
                    val jsonResponse = response.body()

                    jsonResponse?.let {
                        val history = parseHistory(jsonResponse)
                        val displayItems = buildItemList(history)
                        // items is a plain ArrayList, so it is only changed on the main
                        // dispatcher.
                        withContext(dispatcherProvider.main) { replaceItems(displayItems) }
                    }
                } else {
                    loadingState.postValue(false)
                }
            }
        }
    }

    private fun buildItemList(history: List<PaymentHistoryResponse>): List<ListItem> {
        val paymentModelList = mutableListOf<ListItem>()
        // The PaymentPeriod row always comes first. For example, three history entries give four
        // rows, and an empty history gives the period row plus one NoPaymentHistoryModel row.
        paymentModelList.add(PaymentPeriod())
        if (history.isEmpty()) {
            paymentModelList.add(NoPaymentHistoryModel())
        } else {
            for (paymentHistory in history) {
                paymentModelList.add(toPaymentDetail(paymentHistory))
            }
        }
        return paymentModelList
    }

    private fun toPaymentDetail(paymentData: PaymentHistoryResponse?): PaymentDetail {

        // A null element in the parsed list becomes a blank PaymentDetail instead of dropping the
        // row.
        if (paymentData == null) {
            return PaymentDetail()
        }

        return PaymentDetail().apply {
            amount = AppUtils.formatCurrency(paymentData.amount)
            reference = paymentData.reference
            postedDate = DateUtil.formatDateByStyle(paymentData.paymentDate, 2)
            description = paymentData.description
        }
    }

    private fun parseHistory(
        jsonResponse: JsonElement
    ): List<PaymentHistoryResponse> {
        // A non-array body or an empty array skips Gson and returns an empty list, which
        // buildItemList shows as the no-history row.
        return if (jsonResponse is JsonArray && !jsonResponse.isEmpty) {
            // Anything Gson returns that is not a list yields an empty result
            @Suppress("UNCHECKED_CAST")
            gson.fromJson<Any>(
                jsonResponse,
                object : TypeToken<List<PaymentHistoryResponse>>() {}.type
            ) as? List<PaymentHistoryResponse> ?: emptyList()
        } else {
            emptyList()
        }
    }

    private fun replaceItems(list: List<ListItem>) {
        // Clearing before adding makes this a replacement rather than an append, so repeated loads
        // do not duplicate rows.
        items.clear()
        items.addAll(list)
        getSubmitting().postValue(true)
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Errors with any other code are ignored here; 39 matches the handler installed in
        // callPaymentHistoryApi.
        if (errorCode == 39) {
            loadingState.postValue(false)
            handleError(throwable)
        }
    }
}
