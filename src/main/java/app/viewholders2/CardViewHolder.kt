/*
 * Binds a CardItem to a checkbox card row. It tags the container with the card id, loads the card
 * image, shows the spelled-out name, then copies the item's selection into the checkbox, the
 * container and their accessibility state. A click reports the holder's layout position and the
 * flipped selection to the StateChangeListener. The holder does not change the model itself, so
 * the row only shows a new state after a rebind.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.CardsCheckBoxItemBinding
import app.state2.StateChangeListener
import app.ui.plastic.CardImageHelper
import app.cardselection.CardItem
import com.raldevan.mobile.utils.AccessibilityUtils

class CardViewHolder(
    private val binding: CardsCheckBoxItemBinding,
    private val listener: StateChangeListener
) : BindingViewHolder<CardItem>(binding.root) {

    override fun bind(position: Int, model: CardItem) = with(binding) {
        cardContainer.tag = model.getCardId()

        CardImageHelper.loadCardImage(
            cardContainer.context,
            cardImage,
            model.getCardImageUrl(),
            model.getCardType(),
            model.isValdaDorPending()
        )

        tvCardText.text = model.getDisplayName()
        AccessibilityUtils.setSpelledContentDescription(tvCardText)

        checkBoxCard.isChecked = model.isSelected()
        cardContainer.isSelected = model.isSelected()
        // Both branches set the container's focusability, so a recycled row does not keep the
        // focus setting of the item it last showed.
        if (checkBoxCard.isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(checkBoxCard)
            AccessibilityUtils.setUnfocusableAccessibility(cardContainer)
            AccessibilityUtils.setSelectedAccessibility(cardContainer)
        } else {
            AccessibilityUtils.setFocusableAccessibility(cardContainer)
            cardContainer.isSelected = false
        }

        cardContainer.setOnClickListener {
            listener.onItemStateChanged(layoutPosition, !model.isSelected())
        }
    }
}
