package cards.selection

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import app.cardselection.AllCardsItem
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import app.state2.StateChangeListener
import com.raldevan.mobile.utils.AccessibilityUtils
import tracing.ClickTracer

/**
 * Toggle row for all cards; it never changes model.isSelected() itself and only reports the requested
 * state to the listener.
 */
class SelectionViewHolder(
    layoutRes: Int,
    parent: ViewGroup,
    private val listener: StateChangeListener
) : InflatingViewHolder<AllCardsItem>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: AllCardsItem,
        itemView: View
    ) {
        itemView.findViewById<LinearLayout>(ViewIds.selectionRoot).isSelected = model.isSelected()
        itemView.findViewById<CheckBox>(ViewIds.selectionCheck).isChecked = model.isSelected()

        //a11y improvements
        if (itemView.findViewById<CheckBox>(ViewIds.selectionCheck).isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(itemView.findViewById<CheckBox>(ViewIds.selectionCheck))
            AccessibilityUtils.setUnfocusableAccessibility(itemView.findViewById<LinearLayout>(ViewIds.selectionRoot))
            AccessibilityUtils.setSelectedAccessibility(itemView.findViewById<LinearLayout>(ViewIds.selectionRoot))
        } else {
            AccessibilityUtils.setFocusableAccessibility(itemView.findViewById<LinearLayout>(ViewIds.selectionRoot))
            itemView.findViewById<LinearLayout>(ViewIds.selectionRoot).isSelected = false
        }

        itemView.findViewById<LinearLayout>(ViewIds.selectionRoot).setOnClickListener { view ->
            // Reports the click to the tracer around the handler
            ClickTracer.onClickEnter(view)
            try {
                // model is captured at bind, so a click inverts the state shown at that bind, not
                // any later change.
                onToggleClick(model)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Notifies the listener with the inverted checked state of the item
     */
    private fun onToggleClick(model: AllCardsItem) {
        listener.onVisibilityChanged(!model.isSelected())
    }
}
