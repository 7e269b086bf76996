/*
 * Reports a tap on a cash-back deal row, passing its item.
 */
package navigation

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface CashBackDealListener {
    fun onCashBackDealClick(cashBackDealItem: AccountsAdapterModel.CashBackDealsModelItem)
}
