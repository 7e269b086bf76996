/*
 * Gathers account-row, refresh, update and card-change callbacks, and adds events for opening,
 * refreshing, activating, paying, viewing details of and removing a card item.
 */
package navigation

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface CardItemListener : AccountsItemListener,
    RefreshListener, UpdateListener, CardListener {

    fun onCardOpened(item: AccountsAdapterModel.CardItem)
    fun onCardsRefreshed()
    fun onCardActivated(item: AccountsAdapterModel.CardItem)
    fun onCardPayClick(item: AccountsAdapterModel.CardItem)
    fun onCardDetailsClick(item: AccountsAdapterModel.CardItem)
    fun onCardRemoved(item: AccountsAdapterModel.CardItem)
}
