package app.contract

import android.os.Bundle
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.mobile.phase2.base.VoidCallback
import resource.Resource

interface BankListView : VoidCallback {
    fun onBackPressed()
    fun showBankList()
    /**
     * Both the list and its elements may be null inside the Resource.
     */
    fun showBanks(resource: Resource<List<GetCustomerBankResponse?>?>)
    fun restoreState(savedInstanceState: Bundle?)
}
