/*
 * Declares a bank-selection screen that moves between intro, selection, success and retry states
 * and renders card, bank and micro-deposit results wrapped in nullable Resource values.
 */
package app.contract

import android.os.Bundle
import com.raldevan.base.models.responses.yodlee.InitiateMicroDepositResponse
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.raldevan.mobile.phase2.base.VoidCallback
import resource.Resource

interface BankSelectionView : VoidCallback {
    fun showIntro()

    fun onBackPressed()

    fun showRetry()

    fun showBankSelection()

    fun showCards(resource: Resource<out List<AllCardsResponse>>?)

    fun showBanks(resource: Resource<out List<GetCustomerBankResponse>>?)
    fun hideProgress()
    fun showSuccess()
    fun showMicroDepositResult(resource: Resource<InitiateMicroDepositResponse>?)
    /**
     * The Bundle is nullable, so this can be called on a first launch when there is no saved
     * state.
     */
    fun restoreState(savedState: Bundle?)
}
