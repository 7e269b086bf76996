/*
 * Binds one bank account row in a fund selection list: it shows the account's icon and title,
 * reports taps to the FundSelectionListener, and sets the selection view's focus and selected
 * state from the item's isSelected flag.
 */
package app.accounts.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.raldevan.mobile.ViewIds
import app.bankverification.model.BankAccountItem
import app.base.InflatingViewHolder
import app.payment.FundSelectionListener
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class AccountViewHolder(
    itemView: ViewGroup,
    layoutId: Int,
    private val listener: FundSelectionListener
) : InflatingViewHolder<BankAccountItem>(layoutId, itemView) {

    override fun bind(position: Int, account: BankAccountItem, itemView: View) {
        itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(account.imageId)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTitle).text = account.title
        // The spelled content description is applied after the title text is set, so the view it
        // receives already holds this account's title.
        AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.tvTitle))
        // The handler reads adapterPosition when the tap happens, not the position passed to bind,
        // and the trace is always closed in finally even if the listener throws.
        itemView.setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            try {
                listener.onFundDeselected(adapterPosition)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // Rows are recycled, so both branches set the selection view's state; the unselected
        // branch clears isSelected so a reused row does not keep an earlier account's highlight.
        if (account.isSelected) {
            AccessibilityUtils.setUnfocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
            AccessibilityUtils.setSelectedAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
        } else {
            AccessibilityUtils.setFocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
            itemView.findViewById<RelativeLayout>(ViewIds.rlSelection).isSelected = false
        }
    }
}
