/*
 * Click events from account list rows; apart from selection, each passes its own
 * AccountsAdapterModel item.
 */
package navigation

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface AccountsItemListener {
    /**
     * Selection is keyed by a String.
     */
    fun onItemSelected(position: String)
    fun onReferralClick(accountItem: AccountsAdapterModel.RAFCardItem)
    fun onMemberCentralClick(cardModel: AccountsAdapterModel.CardMemberCentralModel)
    fun onSecondaryCardClick(accountItem: AccountsAdapterModel.AccountsSecondaryCardItem)
}
