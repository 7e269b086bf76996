/*
 * Loads the transactions of one statement for the selected card and turns them into a flat list of
 * display items for a screen. loadArguments reads the statement options from a Bundle and, only
 * when a statement id string is present, calls fetchTransactions, which builds the request and
 * subscribes the observer made by createFetchObserver. On success that observer rebuilds the
 * shared activityList in a fixed order: the statement-ending header, an optional PDF item, the
 * posted activity sections, then the purchase and cash advance summaries. It then posts the empty
 * flag and the list. Loading state is posted true before the request and false again on success,
 * on error and in doFinally.
 */
package com.raldevan.mobile.phase3.transaction.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import app.api.CardService
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.transactions.TransactionGrouper
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.CardDetailRequest
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.cards.TransactionsResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import common.result.ListItem
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import network.ApiException2
import retrofit2.Response
import timeperiod.DateHeader
import timeperiod.PdfStatementItem
import timeperiod.SectionHeader
import timeperiod.SummaryItem
import timeperiod.TimePeriodSelectorModel
import timeperiod.TransactionItem

class TransactionViewModel(application: Application) : BaseAndroidViewModel(
    application
) {
    /**
     * Set only by loadArguments; when true, a PdfStatementItem is placed directly after the
     * statement-ending header.
     */
    private var hasPdfStatementImage: Boolean = false
    /**
     * Stays null until loadArguments finds a statement id; it is sent in the request and written
     * back by createArguments.
     */
    private var statementId: String? = null

    /**
     * Exposed as refreshState; this class posts it true only from the first callback given to
     * checkNetworkAndRun and never resets it.
     */
    private val progressLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val activitiesLiveData: MutableLiveData<List<ListItem>> by lazy {
        MutableLiveData<List<ListItem>>()
    }
    private val emptyStateLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val servicesApiHelper: CardService by lazy {
        ApiServiceProvider.getInstance(
            getApplication()
        ).augeoHelper
    }
    /**
     * One list instance is reused for every fetch. It is posted to activitiesLiveData and also
     * returned by getActivities, so later clears and adds change what both readers hold.
     */
    private val activityList: MutableList<ListItem> = ArrayList()
    /**
     * Keeps -1 when the bundle has no STATEMENT_ENDING_DATE; that value is still formatted into
     * the header and copied by createArguments.
     */
    private var statementEndingDate: Long = -1

    private fun createFetchObserver(): SingleObserver<TransactionsResponse> {
        return object : SingleObserver<TransactionsResponse> {
            override fun onSubscribe(d: Disposable) {
                // Registering the disposable with the base view model ties the request's lifetime
                // to it.
                addDisposable(d)
            }

            override fun onSuccess(transactionsResponse: TransactionsResponse) {
                loadingLiveData.postValue(false)
                // Clearing first keeps a repeated fetch from appending a second copy of every
                // item.
                activityList.clear()
                addStatementEndingItem()
                if (hasPdfStatementImage) {
                    addListItem(PdfStatementItem())
                }
                addPostedActivitySections(transactionsResponse)
                addPurchaseSummary(transactionsResponse)
                addCreditAdvanceSummary(transactionsResponse)
                // Posted true only when all three are missing: no purchase summary, an empty
                // pending list and no cash advance summary.
                updateEmptyStateFlag(transactionsResponse)
                activitiesLiveData.postValue(activityList)
            }

            override fun onError(e: Throwable) {
                loadingLiveData.postValue(false)
                DebugLogger.logDebug(TransactionViewModel::class.java.name, "Error : $e")
                // Goes through this class's handleError override, not straight to the base
                // handling.
                handleError(e)
            }
        }
    }

    /**
     * Adds a cash advance summary row only when the response carries one; formatting matches
     * addPurchaseSummary, but the title and view type differ.
     */
    private fun addCreditAdvanceSummary(response: TransactionsResponse) {
        val creditAdvanceSummary = response.creditAdvanceSummary
        if (creditAdvanceSummary != null) {
            val summaryItem = SummaryItem()
            summaryItem.title = getStringById(R.string.cash_advances)
            summaryItem.viewType = 8
            summaryItem.avgDailyBalance =
                AppUtils.formatCurrencyDouble(creditAdvanceSummary.avgDailyBalance)
            summaryItem.monthlyPeriodicRate =
                AppUtils.formatPercentValue(creditAdvanceSummary.monthlyPeriodicRate)
            summaryItem.apr = AppUtils.formatPercentage(creditAdvanceSummary.apr)
            addListItem(summaryItem)
        }
    }

    private fun updateEmptyStateFlag(response: TransactionsResponse) {
        emptyStateLiveData.postValue(
            response.purchaseSummary == null && CommonUtils.isListEmpty(
                response.pendingActivities
            ) && response.creditAdvanceSummary == null
        )
    }

    /**
     * Emits one "posted activity" header, then for each date key a DateHeader followed by that
     * date's TransactionItems. For keys k0 and k1 the order is: header, DateHeader(k0, previous
     * ""), k0's items, DateHeader(k1, previous formatted k0), k1's items. Nothing is added when
     * grouping yields null or an empty map.
     */
    private fun addPostedActivitySections(response: TransactionsResponse) {

        val groupedTransactionList: Map<Long, List<Transaction>>? =
            TransactionGrouper.groupByDate(response.postedActivities)

        if (!groupedTransactionList.isNullOrEmpty()) {
            val postedActivityTitle = SectionHeader.Builder()
                .setTitle(getStringById(R.string.posted_activity))
                .setTopPadding(0).setBottomPadding(0).build()
            addListItem(postedActivityTitle)

            val keys = groupedTransactionList.keys
            var previousDate: String
            // Keys are visited in the map's own iteration order, so the section order is whatever
            // groupByDate returns.
            for (i in 0 until keys.size) {
                // Each header also gets the formatted date of the key before it; the first gets an
                // empty string because it has no predecessor.
                previousDate = if (i > 0) {
                    DateUtil.formatDateByStyle(
                        groupedTransactionList.keys.toTypedArray()[i - 1],
                        5
                    )
                } else {
                    ""
                }
                val dateHeader = DateHeader.Builder()
                    .setDate(
                        DateUtil.formatDateByStyle(
                            groupedTransactionList.keys.toTypedArray()[i],
                            5
                        )
                    )
                    .setPreviousDate(previousDate).build()
                addListItem(dateHeader)
                if (groupedTransactionList[groupedTransactionList.keys.toTypedArray()[i]] != null) {
                    // The !! is guarded by the null check on the line above for the same key.
                    for (transaction: Transaction in groupedTransactionList[groupedTransactionList.keys.toTypedArray()[i]]!!) {
                        val transactionItem =
                            TransactionItem(transaction)
                        transactionItem.viewType = 2
                        addListItem(transactionItem)
                    }
                }
            }
        }
    }

    /**
     * Adds the purchases summary row only when the response carries one; the balance is formatted
     * as currency and both rates as percentages.
     */
    private fun addPurchaseSummary(response: TransactionsResponse) {
        val purchaseSummary = response.purchaseSummary
        if (purchaseSummary != null) {
            val summaryItem = SummaryItem()
            summaryItem.title = getStringById(R.string.purchases)
            summaryItem.viewType = 0
            summaryItem.avgDailyBalance =
                AppUtils.formatCurrencyDouble(purchaseSummary.avgDailyBalance)
            summaryItem.monthlyPeriodicRate =
                AppUtils.formatPercentValue(purchaseSummary.monthlyPeriodicRate)
            summaryItem.apr = AppUtils.formatPercentage(purchaseSummary.apr)
            addListItem(summaryItem)
        }
    }

    private fun fetchTransactions() {
        // The request is sent only when checkNetworkAndRun returns true; the two callbacks post
        // refresh and loading state.
        if (checkNetworkAndRun({
                progressLiveData.postValue(true)
            }, {
                loadingLiveData.postValue(true)
            })
        ) {
            val request = CardDetailRequest()
            request.statementId = statementId
            // The card id comes from the currently selected card, not from the bundle, so the
            // selected card must be set before fetching.
            request.cardId = CardUtils.getSelectedCard().cardId
            servicesApiHelper.getTransactions2(request).compose(SchedulerTransformers.flowableSchedulers())
                .doFinally {
                    // Resets loading even when the observer's callbacks do not, because doFinally
                    // runs on both success and error.
                    loadingLiveData.postValue(false)
                }
                .subscribe(createFetchObserver())
        }
    }

    private fun addListItem(listItem: ListItem) {
        activityList.add(listItem)
    }

    /**
     * Builds the first list row from the statement_ending string and the ending date formatted
     * with style 3.
     */
    private fun addStatementEndingItem() {
        addListItem(
            TimePeriodSelectorModel(
                AppUtils.formatWithTwoArgs(
                    "%s - %s",
                    getStringById(R.string.statement_ending),
                    DateUtil.formatDateByStyle(
                        statementEndingDate,
                        3
                    )
                )
            )
        )
    }

    /**
     * All fields are read only when a non-null STATEMENT_ID string exists; otherwise nothing is
     * loaded and no fetch starts.
     */
    fun loadArguments(arguments: Bundle?) {
        arguments?.getString("STATEMENT_ID")?.let {
            hasPdfStatementImage =
                arguments.getBoolean("HAS_PDF_STATEMENT_IMAGE")
            statementId = arguments.getString("STATEMENT_ID")
            // The containsKey check keeps the -1 default instead of taking getLong's fallback when
            // the key is absent.
            if (arguments.containsKey("STATEMENT_ENDING_DATE")) {
                statementEndingDate =
                    arguments.getLong("STATEMENT_ENDING_DATE")
            }
            fetchTransactions()
        }
    }

    val refreshState: LiveData<Boolean>
        get() = progressLiveData
    val loadingState: LiveData<Boolean>
        get() = loadingLiveData
    val emptyState: LiveData<Boolean>
        get() = emptyStateLiveData
    val activitiesState: LiveData<List<ListItem>>
        get() = activitiesLiveData

    /**
     * Writes back the current statement values, including -1 or a null id, along with the given
     * card id.
     */
    fun createArguments(selectedCardId: String?): Bundle {
        val args = Bundle()
        args.putLong("STATEMENT_ENDING_DATE", statementEndingDate)
        args.putString("STATEMENT_ID", statementId)
        args.putString("SELECTED_CARD_ID", selectedCardId)
        return args
    }

    /**
     * Returns the live backing list, not a copy, so it changes on the next successful fetch.
     */
    fun getActivities(): List<ListItem> {
        return activityList
    }

    /**
     * Any error reported through this callback only stops the loading indicator.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingLiveData.postValue(false)
    }

    // A 400 response with an error body only stops loading; everything else goes to the default handling.
    override fun handleError(throwable: Throwable) {
        if (throwable is ApiException2) {
            val response = throwable.response
            if (response.code() == 400 && response.errorBody() != null) {
                loadingLiveData.postValue(false)
            } else {
                super.handleError(throwable)
            }
        } else {
            super.handleError(throwable)
        }
    }

    /**
     * Exposes the inherited response holder so the screen can observe API error responses.
     */
    fun getApiErrorResponse(): MutableLiveData<Response<*>> {
        return response
    }

    /**
     * Exposes the inherited message holder for error text.
     */
    fun getErrorMessage(): MutableLiveData<String> {
        return message
    }
}
