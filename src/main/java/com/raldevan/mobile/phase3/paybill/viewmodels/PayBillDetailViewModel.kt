package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenResponse
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.phase2.webview.model.ExpressPaymentChatModel
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import app.dialog3.ConfirmationDialogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayBillDetailViewModel(application: Application) :
    AndroidViewModel(application) {

    private val velleVelRepository = CredOneRepository()

    private val payableBalanceLD by lazy {
        MutableLiveData<Triple<Boolean, CharSequence, Boolean>>()
    }
    private val paymentDueDateLD by lazy {
        MutableLiveData<String>()
    }
    private val debitFundAccountsLD by lazy {
        MutableLiveData<Triple<String, String, CustomerPaymentModel.DebitFundModel>>()
    }
    private val loadingLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val intentResultLD by lazy {
        MutableLiveData<Triple<Intent, Int, Boolean>>()
    }
    private val destinationLD by lazy {
        MutableLiveData<PayBillFragmentDestination>()
    }
    private val showPayBillContainerLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val textPairLD by lazy {
        MutableLiveData<Pair<String, String>>()
    }
    private val intentLD by lazy {
        MutableLiveData<Intent>()
    }
    private val intValueLD by lazy {
        MutableLiveData<Int>()
    }
    private val intStringTripleLD by lazy {
        MutableLiveData<Triple<Int, Int, String>>()
    }
    private val textTripleLD by lazy {
        MutableLiveData<Triple<String, String, String>>()
    }
    private val statusLD by lazy {
        MutableLiveData<String>()
    }
    private val messageFlagLD by lazy {
        MutableLiveData<Pair<String, Boolean>>()
    }
    private val showPayLoadingContainerLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val confirmationDialogLD by lazy {
        MutableLiveData<Pair<PayBillUiEvent, ConfirmationDialogModel>>()
    }
    private val payAnotherAmountEnabledLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val addPaymentMethodOptionVisibilityLD by lazy {
        MutableLiveData<Boolean>()
    }
    private val errorMessageLD by lazy {
        MutableLiveData<String>()
    }
    private val accountDialogLD by lazy {
        MutableLiveData<Triple<ConfirmationDialogModel, Account, Boolean>>()
    }

    private val livePersonTokenResponseLD: MutableLiveData<LivePersonTokenResponse> by lazy {
        MutableLiveData()
    }
    private var chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel? = null

    /**
     * Starts empty and is replaced as a whole, never appended to, and only from a non-empty debit
     * fund reply.
     */
    var debitFundAccounts: List<CustomerPaymentModel.DebitFundModel> = emptyList()
        private set

    /**
     * Returns null until the first token response has been received.
     */
    fun getLivePersonTokenInitDetails(): LivePersonTokenResponse? {
        return livePersonTokenResponseLD.value
    }

    fun getPayableBalanceLD(): MutableLiveData<Triple<Boolean, CharSequence, Boolean>> =
        payableBalanceLD

    fun getPaymentDueDateLD(): MutableLiveData<String> = paymentDueDateLD

    fun fetchLivePersonToken(chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel) {
        // Loading is raised on the caller's thread before the request starts, so this must be
        // called from the main thread.
        loadingLD.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val response = velleVelRepository.getLivePersonToken()
            // LiveData values are set with .value, which must happen on the main thread, so the
            // result is handed back from the IO dispatcher first.
            withContext(Dispatchers.Main) {
                // Loading is cleared even when the body is null or not a JSON object; in that case
                // no token is emitted and chatMainModel keeps its earlier value.
                loadingLD.value = false
                response.body()?.let {
                    if (it.isJsonObject) {
                        val livePersonTokenResponse =
                            Gson().fromJson(it, LivePersonTokenResponse::class.java)
                        onLivePersonTokenReceived(livePersonTokenResponse, chatMainModel)
                    }
                }
            }
        }
    }

    fun getDebitCardDetails(accountId: String?) {
        // A null accountId starts no request and leaves loading unchanged.
        accountId?.let {
            loadingLD.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val request = CustomerPaymentModel.AccountDebitFundRequest(it)
                val response = velleVelRepository.getAccountDebitFunds(request.toJsonRequestBody())
                withContext(Dispatchers.Main) {
                    // Loading is cleared on every reply, including empty or non-array bodies.
                    loadingLD.value = false
                    response.body()?.let { data ->
                        // Only a non-empty JSON array carries debit card details
                        if (data is JsonArray && !data.isEmpty) {
                            val listDataType = object :
                                TypeToken<List<CustomerPaymentModel.DebitFundModel>>() {}.type
                            val debitFundAccounts: List<CustomerPaymentModel.DebitFundModel> =
                                Gson().fromJson(data, listDataType)
                            // An empty array or a non-array body leaves the previous
                            // debitFundAccounts in place instead of clearing it.
                            onDebitCardDetailsReceived(debitFundAccounts)
                        }
                    }
                }
            }
        }
    }

    private fun onLivePersonTokenReceived(
        livePersonTokenResponse: LivePersonTokenResponse,
        chatMainModel: ExpressPaymentChatModel.ExpressPaymentChatMainModel
    ) {
        // The chat model is stored only when a token object arrives, and before the token LiveData
        // emits.
        this.chatMainModel = chatMainModel
        livePersonTokenResponseLD.value = livePersonTokenResponse
    }

    private fun onDebitCardDetailsReceived(
        debitFundAccounts: List<CustomerPaymentModel.DebitFundModel>
    ) {
        this.debitFundAccounts = debitFundAccounts
    }
}
