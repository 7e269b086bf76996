/*
 * Binds one row of a selectable card list. It loads the card image, shows the spelled-out card
 * name, copies model.isSelected() onto the checkbox and the row, and sets accessibility focus to
 * match. Tapping the row changes nothing locally. It sends the row's layout position and the
 * opposite of model.isSelected() to the StateChangeListener, inside ClickTracer enter and exit
 * calls. The shown state changes only on a later bind with an updated model.
 */
package cards.selection

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.cardselection.CardItem
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import app.state2.StateChangeListener
import app.ui.plastic.CardImageHelper
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class CardViewHolder(
    layoutRes: Int,
    parent: ViewGroup,
    private val listener: StateChangeListener
) : InflatingViewHolder<CardItem>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: CardItem,
        itemView: View
    ) {
        // Tags the root with the card id, and each rebind of a recycled view overwrites the
        // previous card's id.
        itemView.findViewById<LinearLayout>(ViewIds.cardRoot).tag = model.getCardId()
        itemView.context.let { context ->
            CardImageHelper.loadCardImage(
                context,
                itemView.findViewById<AppCompatImageView>(ViewIds.cardImage),
                model.getCardImageUrl(),
                model.getCardType(),
                model.isValdaDorPending()
            )
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.cardName).text = model.getDisplayName()
        AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.cardName))
        itemView.findViewById<CheckBox>(ViewIds.cardCheck).isChecked = model.isSelected()
        itemView.findViewById<LinearLayout>(ViewIds.cardRoot).isSelected = model.isSelected()

        // Checked rows announce the checkbox state and make the root unfocusable. Unchecked rows
        // keep the root focusable and clear its selected flag.
        if (itemView.findViewById<CheckBox>(ViewIds.cardCheck).isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(itemView.findViewById<CheckBox>(ViewIds.cardCheck))
            AccessibilityUtils.setUnfocusableAccessibility(itemView.findViewById<LinearLayout>(ViewIds.cardRoot))
            AccessibilityUtils.setSelectedAccessibility(itemView.findViewById<LinearLayout>(ViewIds.cardRoot))
        } else {
            AccessibilityUtils.setFocusableAccessibility(itemView.findViewById<LinearLayout>(ViewIds.cardRoot))
            itemView.findViewById<LinearLayout>(ViewIds.cardRoot).isSelected = false
        }

        // The listener is replaced on every bind, so the lambda always captures the model
        // currently shown, not a recycled row's old one.
        itemView.findViewById<LinearLayout>(ViewIds.cardRoot).setOnClickListener { view ->
            // Reports the click to the tracer around the handler
            ClickTracer.onClickEnter(view)
            // The try/finally pairs onClickExit with onClickEnter even if the handler throws.
            try {
                onToggleClick(model)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Notifies the listener with the item's position and its inverted checked state
     */
    private fun onToggleClick(model: CardItem) {
        // layoutPosition is read at click time, not bind time. A selected card (true) sends false.
        listener.onItemStateChanged(layoutPosition, !model.isSelected())
    }
}
