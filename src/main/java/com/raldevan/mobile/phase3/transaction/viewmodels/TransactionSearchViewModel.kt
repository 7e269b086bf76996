/*
 * Builds the flat row list for one card's activity screen from the screen arguments. loadCard
 * appends rows in a fixed order: a since-last-statement selector, an optional pending section with
 * a header followed by payments and then pending activities, and a posted section with date
 * headers, each followed by that date's transactions. All rows accumulate in one shared list,
 * which is then posted as a whole together with a flag that is true only when the card has no
 * activity of any kind. Nothing here clears the list, so loading a second card appends its rows
 * after the first card's rows.
 */
package com.raldevan.mobile.phase3.transaction.viewmodels

import android.app.Application
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Payment
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.CommonUtils
import common.result.ListItem
import timeperiod.DateHeader
import timeperiod.DetailItem
import timeperiod.SectionHeader
import timeperiod.TimePeriodSelectorModel
import timeperiod.TransactionItem
import app.transactions.TransactionGrouper

class TransactionSearchViewModel(application: Application) : BaseAndroidViewModel(application) {
    private val itemsLiveData: MutableLiveData<List<ListItem>> by lazy {
        MutableLiveData<List<ListItem>>()
    }
    private val visibilityLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val visibility: LiveData<Boolean>
        get() = visibilityLiveData
    val itemsData: LiveData<List<ListItem>>
        get() = itemsLiveData

    /**
     * The same list instance is posted to itemsLiveData and returned by getItemList, so both
     * always see the same rows.
     */
    private var items: MutableList<ListItem>? = mutableListOf()

    fun getItemList(): List<ListItem>? {
        return items
    }

    /**
     * A card is only loaded when IS_FROM_OVER_VIEW is true and SELECTED_CARD_ID is present;
     * otherwise no LiveData is posted.
     */
    fun loadFromArguments(bundle: Bundle?) {
        if (bundle != null) {
            val isFromOverView = bundle.getBoolean("IS_FROM_OVER_VIEW", false)
            if (isFromOverView &&
                bundle.containsKey("SELECTED_CARD_ID")
            ) {
                loadCard(bundle.getString("SELECTED_CARD_ID"))
            }
        }
    }

    private fun loadCard(selectedCardId: String?) {
        // The card returned here is used without a null check.
        val card = CardUtils.getCardById(selectedCardId)

        // The rows appear in insertion order, so these calls fix the on-screen order of the
        // sections.
        addSinceLastStatement()
        addPendingSection(card)
        addPostedTransactions(card.recentTransactions)

        updateVisibility(card)

        itemsLiveData.postValue(items)
    }

    private fun addSinceLastStatement() {
        val sinceLastStatement: ListItem = TimePeriodSelectorModel(getStringById(R.string.since_last_statement))
        addItem(sinceLastStatement)
    }

    private fun addPendingSection(card: Card) {
        // The header is added when either pending list has entries; payments then come before
        // pending activities.
        if (!CommonUtils.isListEmpty(card.pendingPayments) ||
            !CommonUtils.isListEmpty(card.pendingActivities)
        ) {
            val pendingActivityTitle: SectionHeader = SectionHeader.Builder()
                .setTitle(getStringById(R.string.pending_activity))
                .setTopPadding(4)
                .setBottomPadding(4).build()
            addItem(pendingActivityTitle)

            val payments = card.pendingPayments
            addPayments(payments)

            val recentTransactions = card.pendingActivities
            addRecentTransactions(recentTransactions)
        }
    }

    private fun updateVisibility(card: Card) {
        // For example, if pending payments, pending activities and recent transactions are all
        // empty, true is posted; if any one of them has an entry, false is posted.
        visibilityLiveData.postValue(
            CommonUtils.isListEmpty(card.pendingPayments) &&
                CommonUtils.isListEmpty(card.pendingActivities) &&
                CommonUtils.isListEmpty(card.recentTransactions)
        )
    }

    private fun addPayments(payments: List<Payment?>) {
        if (!CommonUtils.isListEmpty(payments)) {
            // A null payment still yields a row, with null fields and a date formatted from 0L.
            for (payment in payments) {
                val item = DetailItem()
                item.setReferenceNumber(payment?.paymentReferenceNumber)
                // The title joins the payment label and the payment status with a single space.
                item.setTitle(
                    AmountFormatter.formatWithTwoArgs(
                        "%s %s",
                        getStringById(R.string.payment),
                        payment?.paymentStatus
                    )
                )
                item.setAmount(
                    AmountFormatter.formatCurrencyDouble(
                        payment?.amount
                    )
                )
                item.setDate(
                    DateUtil.formatDateByStyle(
                        payment?.paymentDate ?: 0L,
                        5
                    )
                )
                addItem(item)
            }
        }
    }

    private fun addRecentTransactions(recentTransactions: List<Transaction?>) {
        if (!CommonUtils.isListEmpty(recentTransactions)) {
            for (recentTransaction in recentTransactions) {
                if (recentTransaction != null) {
                    // This mutates the card's own Transaction object by replacing postedDate with
                    // authorisedDate. Null entries are skipped.
                    recentTransaction.postedDate = recentTransaction.authorisedDate

                    val groupItem = TransactionItem(recentTransaction)
                    groupItem.setTopPadding(1)
                    addItem(groupItem)
                }
            }
        }
    }

    private fun addPostedTransactions(transactions: List<Transaction>?) {
        if (!CommonUtils.isListEmpty(transactions)) {
            val postedActivityTitle: SectionHeader = SectionHeader.Builder()
                .setTitle(getStringById(R.string.posted_activity))
                .setTopPadding(0)
                .setBottomPadding(0).build()
            addItem(postedActivityTitle)

            // The keys are dates in Long form. The loop walks them by index because each header
            // also needs the previous key.
            val groupMap: Map<Long, List<Transaction>>? =
                TransactionGrouper.groupByDate(transactions)

            if (groupMap != null) {
                for (i in 0..groupMap.keys.size - 1) {
                    // The order follows the map's key iteration. For keys [d1, d2], i=0 gives
                    // header d1 with the empty initial previous date, and i=1 gives header d2 with
                    // d1 formatted in style 5 as the previous date.
                    val key = groupMap.keys.toTypedArray()[i]
                    val list = groupMap[key]

                    if (list != null) {
                        var previousHeader: String? = ""
                        if (i > 0) {
                            previousHeader = DateUtil.formatDateByStyle(groupMap.keys.toTypedArray()[i - 1], 5)
                        }

                        val dateHeader = DateHeader.Builder()
                            .setDate(DateUtil.formatDateByStyle(key, 5))
                            .setPreviousDate(previousHeader)
                            .setGravity(Gravity.START)
                            .build()
                        addItem(dateHeader)

                        if (groupMap[key] != null) {
                            for (transaction in groupMap[key]!!) {
                                val groupItem = TransactionItem(transaction)
                                // The posted-transaction rows get top padding 2, while pending
                                // rows get 1.
                                groupItem.setTopPadding(2)
                                addItem(groupItem)
                            }
                        }
                    }
                }
            }
            // The cast requires the final row to be a TransactionItem. That holds when the last
            // date group added a transaction, but not when the last row added is a header.
            val lastItem = getItemList()?.get((getItemList()?.size ?: 0) - 1)

            (lastItem as TransactionItem).setBottomPadding(8)
        }
    }

    private fun addItem(item: ListItem) {
        items?.add(item)
    }

    /**
     * Errors reported through the base callback are ignored by this model.
     */
    override fun onError(e: Throwable, errorCode: Int) {
        // no-op
    }
}
