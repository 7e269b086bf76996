/*
 * Copies an AllCardsItem's selection into the row's checkbox, container and accessibility
 * settings. On click, it asks the StateChangeListener to switch visibility to the opposite of the
 * current selection.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.CardItemBinding
import app.state2.StateChangeListener
import app.cardselection.AllCardsItem
import com.raldevan.mobile.utils.AccessibilityUtils

class SelectableCardViewHolder(
    private val binding: CardItemBinding,
    private val listener: StateChangeListener
) : BindingViewHolder<AllCardsItem>(binding.root) {

    override fun bind(position: Int, model: AllCardsItem) = with(binding) {
        cardContainer.isSelected = model.isSelected()
        checkBox.isChecked = model.isSelected()
        if (checkBox.isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(checkBox)
            AccessibilityUtils.setUnfocusableAccessibility(cardContainer)
            AccessibilityUtils.setSelectedAccessibility(cardContainer)
        } else {
            AccessibilityUtils.setFocusableAccessibility(cardContainer)
            cardContainer.isSelected = false
        }
        cardContainer.setOnClickListener {
            // Unlike CardViewHolder, this sends no position, only the flipped selection. The row's
            // views change only when it is rebound.
            listener.onVisibilityChanged(!model.isSelected())
        }
    }
}
