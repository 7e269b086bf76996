/*
 * Extends account, recent-transaction and rewards events with showing, refreshing and tapping
 * statements and starting a payment.
 */
package navigation

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface StatementsView : AccountsItemListener, RecentTransactionsListener, RewardsListener {
    fun showStatements()
    fun onMakePaymentClick()
    fun onStatementClick(item: AccountsAdapterModel.StatementsItemModel)
    fun refreshStatements()
}
