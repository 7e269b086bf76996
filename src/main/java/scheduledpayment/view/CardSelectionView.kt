/*
 * Declares BaseView callbacks to show a card image URL, a card number, or an empty state.
 */
package scheduledpayment.view

import com.raldevan.mobile.phase2.base.BaseView

interface CardSelectionView : BaseView {
    fun showCardType(cardImageUrl: String?)
    fun showCardNumber(cardNumber: String)
    fun showEmptyState()
}
