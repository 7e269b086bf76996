/*
 * Loads the details of one posted transaction that arrives in the screen arguments, fetches its
 * full record from the card service and publishes the result through read-only LiveData streams.
 * loadFromArguments stores the parcelable and stamps it with the selected card's id, then
 * loadTransactionDetails sends the request, and the observer splits the response into a header
 * plus either a content or an empty signal. The loading flag is set before the request and is
 * cleared on success, on error, in doFinally and in both error overrides. Failures go to
 * handleError, which treats a 400 with an error body apart from all other errors.
 */
package com.raldevan.mobile.phase3.transaction.viewmodels

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import app.api.CardService
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import network.ApiException
import app.statements.presenter.TransactionDetailPresenter
import retrofit2.Response
import timeperiod.TransactionDetailHeader

class TransactionDetailsViewModel(application: Application) : BaseAndroidViewModel(application) {
    private val logTag = TransactionDetailPresenter::class.java.name

    /**
     * Stays null until the arguments carry the posted transaction, and is passed unchanged to
     * getTransactionDetails.
     */
    private var transaction: Transaction? = null

    /**
     * Each holder is created on first access, and the public getters below expose it only as
     * LiveData.
     */
    private val progressLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    private val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    private val detailsLiveData by lazy {
        MutableLiveData<TransactionDetailHeader>()
    }
    private val contentLiveData by lazy {
        MutableLiveData<TransactionDetailResponse>()
    }
    private val emptyLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * The service is looked up from the application only when a request is first made.
     */
    private val servicesApiHelper: CardService by lazy {
        ApiServiceProvider
            .getInstance(getApplication()).getAugeoHelper()
    }

    val loading: LiveData<Boolean>
        get() = loadingLiveData
    val progress: LiveData<Boolean>
        get() = progressLiveData
    val empty: LiveData<Boolean>
        get() = emptyLiveData
    val details: LiveData<TransactionDetailHeader>
        get() = detailsLiveData
    val content: LiveData<TransactionDetailResponse>
        get() = contentLiveData
    /**
     * These return the response and message holders as mutable types, so callers can also post to
     * them.
     */
    val errorLiveData4: MutableLiveData<Response<*>>
        get() = response
    val messageLiveData: MutableLiveData<String>
        get() = message

    /**
     * Does nothing when the bundle is null or lacks the transaction key, so no LiveData is posted
     * in that case.
     */
    fun loadFromArguments(bundle: Bundle?) {
        if (bundle != null && bundle.containsKey("POSTED_TRANSACTION_OBJECT")) {
            transaction = bundle.getParcelable<Transaction?>("POSTED_TRANSACTION_OBJECT")
            // Overwrites whatever card id came in the parcel, so the request is tied to the
            // currently selected card.
            transaction?.cardId = CardUtils.getSelectedCard().cardId
            loadTransactionDetails()
        }
    }

    /**
     * Non-API errors, and API errors other than a 400 with an error body, all go to
     * the default handling.
     */
    override fun handleError(e: Throwable) {
        if (e is ApiException) {
            // A 400 response with an error body only hides the loading state
            if (e.response()?.code() == 400 &&
                e.response()?.errorBody() != null
            ) {
                loadingLiveData.postValue(false)
            } else {
                super.handleError(e)
            }
        } else super.handleError(e)
    }

    private fun loadTransactionDetails() {
        // The request is only sent when checkNetworkAndRun returns true; the two lambdas post true
        // to progress and loading respectively.
        if (checkNetworkAndRun(
                {
                    progressLiveData.postValue(true)
                },
                {
                    loadingLiveData.postValue(true)
                }
            )
        ) {
            // doFinally clears loading after either outcome, which repeats the reset already done
            // inside onSuccess and onError.
            servicesApiHelper.getTransactionDetails(transaction)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally { loadingLiveData.postValue(false) }
                .subscribe(createDetailObserver())
        }
    }

    private fun createDetailObserver(): SingleObserver<TransactionDetailResponse> {
        return object : SingleObserver<TransactionDetailResponse> {
            /**
             * The header is always posted. Content is posted only when details is non-empty; for
             * example, null or "" details post empty=true and leave content untouched.
             */
            override fun onSuccess(transactionDetailResponse: TransactionDetailResponse) {
                loadingLiveData.postValue(false)
                val details = TransactionDetailHeader(
                    transactionDetailResponse.title,
                    AmountFormatter.formatCurrencyDouble(transactionDetailResponse.amount),
                    DateUtil.formatDateByStyle(transactionDetailResponse.transactionDate, 2),
                    DateUtil.formatDateByStyle(transactionDetailResponse.postedDate, 2),
                    transactionDetailResponse.referenceNumber
                )
                detailsLiveData.postValue(details)

                if (!TextUtils.isEmpty(transactionDetailResponse.details)) {
                    contentLiveData.postValue(transactionDetailResponse)
                } else {
                    emptyLiveData.postValue(true)
                }
            }

            override fun onError(e: Throwable) {
                loadingLiveData.postValue(false)
                DebugLogger.logDebug(TransactionDetailsViewModel::class.java.getName(), "Error : $e")
                handleError(e)
            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to addDisposable so that it is tracked with the
                // model's other disposables.
                addDisposable(d)
            }
        }
    }

    /**
     * This callback only hides the loading state and does not use errorCode.
     */
    override fun onError(e: Throwable, errorCode: Int) {
        loadingLiveData.postValue(false)
    }
}
