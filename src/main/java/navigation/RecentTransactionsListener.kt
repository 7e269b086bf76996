/*
 * Reports taps on recent transaction rows and when those transactions finish loading.
 */
package navigation

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface RecentTransactionsListener {
    fun onRecentTransactionClick(transaction: AccountsAdapterModel.RecentTransactionsModel)
    fun onRecentTransactionsLoaded()
}
