/*
 * Binds one card row in a fund selection list with its icon, title, a subtitle coloured by the
 * card's expiry, and selection accessibility state from isSelected. It follows the same steps as
 * the bank account row, but the tap passes the position given to bind to onFundSelected.
 */
package app.accounts.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import app.listitem.CardSelectionItem
import app.base.InflatingViewHolder
import app.payment.FundSelectionListener
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class CardViewHolder(
    itemView: ViewGroup,
    layoutId: Int,
    private val listener: FundSelectionListener
) : InflatingViewHolder<CardSelectionItem>(layoutId, itemView) {

    override fun bind(position: Int, cardModel: CardSelectionItem, itemView: View) {
        itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(cardModel.imageId)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTitle).text = cardModel.title
        AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.tvTitle))
        // The subtitle is set to GONE before its text and colour are filled in, so this bind
        // stores them on the view without showing them.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSubtitle).visibility = View.GONE
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSubtitle).text = cardModel.subTitle
        // For example, an expired card gets red_c9 text and any other card gets grey_sub_text.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSubtitle).setTextColor(
            if (cardModel.cardSelected.isExpired) itemView.context.getColor(R.color.red_c9) else itemView.context.getColor(
                R.color.grey_sub_text
            )
        )
        // The listener receives the position captured when this row was bound, and the trace is
        // closed in finally whatever onFundSelected does.
        itemView.setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            try {
                listener.onFundSelected(position)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // As with accounts, the unselected branch clears isSelected so a recycled row starts
        // without a highlight.
        if (cardModel.isSelected) {
            AccessibilityUtils.setUnfocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
            AccessibilityUtils.setSelectedAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
        } else {
            AccessibilityUtils.setFocusableAccessibility(itemView.findViewById<RelativeLayout>(ViewIds.rlSelection))
            itemView.findViewById<RelativeLayout>(ViewIds.rlSelection).isSelected = false
        }
    }
}
