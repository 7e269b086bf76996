/*
 * Fills one card row from a CardItem and wires its click back to the statements presenter. Binding
 * tags the card layout with the card id, loads the card image through CardImageHelper, and sets
 * the label with a spelled-out content description. It then copies the item's selection into the
 * radio button, the layout's selected flag and matching accessibility states. The click listener
 * is replaced on every bind and brackets the handler with ClickTracer enter and exit calls.
 */
package app.cards.adapters

import android.widget.LinearLayout
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import app.base.InflatingViewHolder
import app.cardselection.CardItem
import app.statements.callback.StatementsCallback
import app.ui.plastic.CardImageHelper
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class CardViewHolder(
    layout: Int,
    parent: ViewGroup,
    private val presenter: StatementsCallback
) : InflatingViewHolder<CardItem>(layout, parent) {
    override fun bind(position: Int, cardItem: CardItem, view: View) {
        view.findViewById<LinearLayout>(ViewIds.cardLayout).tag = cardItem.getCardId()
        CardImageHelper.loadCardImage(
            view.getContext(),
            view.findViewById<AppCompatImageView>(ViewIds.cardImage),
            cardItem.getCardImageUrl(),
            cardItem.getCardType(),
            cardItem.isValdaDorPending()
        )
        view.findViewById<OpenSansTextView>(ViewIds.cardLabel).text = cardItem.getDisplayName()
        AccessibilityUtils.setSpelledContentDescription(
            view.findViewById<OpenSansTextView>(ViewIds.cardLabel)
        )
        // The radio's checked state comes straight from the item, so the branch below that reads
        // it really branches on cardItem.isSelected().
        view.findViewById<RadioButton>(ViewIds.cardRadioButton).isChecked = cardItem.isSelected()
        view.findViewById<LinearLayout>(ViewIds.cardLayout).isSelected = cardItem.isSelected()
        // Selected cards get a checked, unfocusable, selected accessibility state. Unselected
        // cards are made focusable instead.
        if (view.findViewById<RadioButton>(ViewIds.cardRadioButton).isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(
                view.findViewById<RadioButton>(
                    ViewIds.cardRadioButton
                )
            )
            AccessibilityUtils.setUnfocusableAccessibility(
                view.findViewById<LinearLayout>(
                    ViewIds.cardLayout
                )
            )
            AccessibilityUtils.setSelectedAccessibility(
                view.findViewById<LinearLayout>(
                    ViewIds.cardLayout
                )
            )
        } else {
            AccessibilityUtils.setFocusableAccessibility(
                view.findViewById<LinearLayout>(
                    ViewIds.cardLayout
                )
            )
            view.findViewById<LinearLayout>(ViewIds.cardLayout).isSelected = false
        }
        // Sets the layout's selection from the item again after the accessibility helpers.
        // Whatever those calls did, the layout ends up matching the item, for example false for an
        // unselected card.
        view.findViewById<LinearLayout>(ViewIds.cardLayout).isSelected = cardItem.isSelected()
        // The lambda captures the position passed to this bind. A click reports that value even if
        // the row has since moved, until the row is bound again.
        view.findViewById<LinearLayout>(ViewIds.cardLayout).setOnClickListener { v: View? ->
            // Click tracing around the handler
            ClickTracer.onClickEnter(v)
            // The finally block runs onClickExit even when the handler throws, so every
            // onClickEnter is paired with an exit.
            try {
                onCardClicked(position, v)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Forwards only the bound position to the presenter's onStatementsError; the clicked view is
     * not passed on.
     */
    private fun onCardClicked(position: Int, view: View?) {
        presenter.onStatementsError(position)
    }
}
