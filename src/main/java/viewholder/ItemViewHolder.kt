/*
 * Binds one bank account item to a card row and reports a tap as a page selection at the row's
 * adapter position. Each bind sets the image, title and accessibility state, and a click passes
 * through a traced wrapper before it reaches the listener.
 */
package viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.base.InflatingViewHolder
import app.bankverification.model.BankAccountItem
import app.ui.listeners.PageSelectionListener
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class ItemViewHolder(layoutId: Int, parent: ViewGroup, private val listener: PageSelectionListener) :
    InflatingViewHolder<BankAccountItem>(layoutId, parent) {
    override fun bind(position: Int, model: BankAccountItem, itemView: View) {
        itemView.findViewById<ImageView>(ViewIds.ImageView_card_image).setImageResource(model.imageId)
        itemView.findViewById<OpenSansTextView>(ViewIds.TextView_account_title).text = model.title
        AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.TextView_account_title))
        itemView.findViewById<RelativeLayout>(ViewIds.RelativeLayout_card_detail).setOnClickListener { onItemClickTraced(it) }

        // Both branches are needed because holders are reused: the selected branch makes the card
        // unfocusable, and the other branch restores focus and clears the selected flag left by an
        // earlier binding.
        if (model.isSelected) {
            AccessibilityUtils.setUnfocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.RelativeLayout_card_detail))
            AccessibilityUtils.setSelectedAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.RelativeLayout_card_detail))
        } else {
            AccessibilityUtils.setFocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.RelativeLayout_card_detail))
            itemView.findViewById<RelativeLayout>(ViewIds.RelativeLayout_card_detail).isSelected = false
        }
    }

    // Reports the click to the tracer around the actual handler.
    private fun onItemClickTraced(view: View) {
        ClickTracer.onClickEnter(view)
        // The finally block pairs every enter with an exit, even when the listener throws.
        try {
            onItemClicked(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onItemClicked(view: View) {
        // The position is read at click time rather than bind time, so it reflects moves made
        // after binding.
        listener.onPageSelected(adapterPosition)
    }
}
