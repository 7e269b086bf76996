package app.cards.list

import android.os.Bundle
import app.offers.model.EditableAmountItem
import app.offers.model.EditableDescriptionItem
import app.state.StatementsDetailView
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Combines the statements detail and base view contracts.
 */
interface AccountDetailView:StatementsDetailView,BaseView {
    fun onItemClick(position: Int)
    fun onAccountsLoaded()
    /**
     * showTotalCashBack takes an EditableDescriptionItem, and showPendingCashBack takes an
     * EditableAmountItem; either may be missing.
     */
    fun showTotalCashBack(detail: EditableDescriptionItem?)
    fun showPendingCashBack(detail: EditableAmountItem?)
    fun onRestore(savedInstance:Bundle)
}
