/*
 * Declares a bank-list screen that shows the list and its banks, handles back presses, and
 * restores state from a Bundle that must be non-null.
 */
package app.contract

import android.os.Bundle
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.mobile.phase2.base.VoidCallback
import resource.Resource

interface BankListView : VoidCallback {
    fun onBackPressed()
    fun showBankList()
    /**
     * The Resource itself may be null.
     */
    fun showBanks(resource: Resource<out List<GetCustomerBankResponse>>?)
    fun restoreState(savedInstanceState: Bundle)
}
