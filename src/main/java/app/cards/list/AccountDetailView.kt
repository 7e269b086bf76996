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
     * setAdapter takes an EditableDescriptionItem, and setPresenter takes an EditableAmountItem.
     */
    fun setAdapter(presenter: EditableDescriptionItem)
    fun setPresenter(presenter: EditableAmountItem)
    fun onRestore(savedInstance:Bundle)
}
