/*
 * Holds the item list shown on the quick-view card screen, together with the adapter that renders
 * it. The list is rebuilt from cached cards, from an error header or from an empty placeholder.
 * Every change goes through refreshAdapter, which notifies the adapter and sets loading. Tapping a
 * card looks up the cached Card by the item's cardId, marks it as selected and posts an Intent for
 * QuickPayActivity, while removing an item only posts an analytics event. observeEvents subscribes
 * so that integer events 4 or 5 reload the cards, and it also forces the lazy adapter to be
 * created.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.logging.EventBus
import autopay.flow.IndexedSelectionListener
import account.dashboard.AccountsDashboardTiles
import com.raldevan.base.models.AnalyticsLogger
import com.raldevan.base.models.ClickedQuickViewCardLayout
import com.raldevan.base.models.SubSubClickedPayBill
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.QuickViewItem
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.quickpay.activities.QuickPayActivity
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.formatCurrency
import common.result.ListItem
import quickview.adapter.QuickViewAdapter
import rewards.header.HeaderRewardItem

class QuickViewScreenViewModel(
    private val repository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    val navigationIntent = MutableLiveData<Intent>()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val analyticsEvents = MutableLiveData<AnalyticsLogger<*>>()

    /**
     * The same list instance is handed to the adapter and is then cleared and refilled in place,
     * never reassigned.
     */
    private val items = mutableListOf<ListItem>()
    /**
     * Built on first access to adapter, capturing items and a listener that sends selections to
     * onCardClick.
     */
    private val lazyAdapter by lazy {
        QuickViewAdapter(items, object : IndexedSelectionListener {
            override fun onItemSelected(index: Int) {
                onCardClick(index)
            }

            override fun onItemRemoved(index: Int) {
                analyticsEvents.value = ClickedQuickViewCardLayout
            }
        })
    }

    val adapter: QuickViewAdapter
        get() = lazyAdapter

    /**
     * An item that is not a QuickViewItem passes an empty card id to the lookup. The index must be
     * within the bounds of items.
     */
    private fun getCardAt(index: Int): Card {
        return CardUtils.getCardFromCardList(
            CardUtils.getAllCardsFromCache(),
            (items[index] as? QuickViewItem)?.cardId.orEmpty()
        )
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
        loading.value = true
    }

    private fun onCardClick(index: Int) {
        analyticsEvents.value = SubSubClickedPayBill
        CardUtils.setSelectedCard(getCardAt(index))
        navigationIntent.value = Intent(getApplication(), QuickPayActivity::class.java)
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // No-op
    }

    fun showError(error: CharSequence) {
        items.clear()
        items.add(HeaderRewardItem(error))
        refreshAdapter()
    }

    fun clearItems() {
        items.clear()
        refreshAdapter()
    }

    fun hasItems(): Boolean = items.size > 0

    /**
     * True when at least one error header is present, as after showError.
     */
    fun hasErrorItem(): Boolean = items.count { it is HeaderRewardItem } >= 1

    /**
     * Replaces the whole list, so an empty cardList leaves items empty and hasItems() then returns
     * false.
     */
    fun loadCards(cardList: List<Card>) {
        items.clear()
        cardList.forEach { card: Card ->
            val quickViewItem = QuickViewItem.Builder()
                .setCurrentBalance(card.balance.formatCurrency())
                .setCardId(card.cardId)
                .setCardNumber(
                    "${AccountsDashboardTiles.getCardTypeDisplayName(getApplication(), card)} ${card.cardNumber}"
                )
                .setCardType(card.cardType)
                .setMinimumDue(
                    AccountsDashboardTiles.buildPendingPaymentsText(card, getApplication())
                )
                .build()
            AccountsDashboardTiles.applyPlasticBackground(quickViewItem, getApplication(), card)
            AccountsDashboardTiles.updateDueStatus(quickViewItem, getApplication(), card)
            // The item is added only after both styling calls have updated it from its card.
            items.add(quickViewItem)
        }
        refreshAdapter()
    }

    fun removeEmptyItems() {
        // Removes the placeholders that showEmptyState adds, identified by item type 1.
        items.removeAll { it.itemType == 1 }
        refreshAdapter()
    }

    fun showEmptyState() {
        items.clear()
        // Anonymous placeholder that carries no data, only item type 1, which removeEmptyItems
        // relies on.
        items.add(object : ListItem() {
            override fun getItemType(): Int = 1
        })
        refreshAdapter()
    }

    fun observeEvents() {
        addDisposable(EventBus
            .observe(Any::class.java)
            .subscribe { event ->
                when (event as? Int) {
                    // Both event values reload from the card cache. Events that are not Int, and
                    // any other values, are ignored.
                    5, 4 -> {
                        loadCards(CardUtils.getAllCardsFromCache())
                        refreshAdapter()
                    }
                }
            })

        // Creates the lazily initialized adapter
        adapter
    }
}
