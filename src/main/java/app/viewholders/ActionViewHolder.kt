/*
 * Shows an InfoItem as a row: its codeInfo text and its icon go into the tvInfo view, and a tap
 * anywhere on the row reports the bound index to the selection listener inside ClickTracer enter
 * and exit calls.
 */
package app.viewholders

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.items2.InfoItem
import app.items2.ItemSelectionListener as InfoItemSelectionListener
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

/**
 * View holder for action view item.
 *
 */
class ActionViewHolder(item: ViewGroup, layoutId: Int, private val listener: InfoItemSelectionListener) :
    InflatingViewHolder<InfoItem>(layoutId, item) {

    override fun bind(index: Int, item: InfoItem, itemView: View) {
        val infoTextView = itemView.findViewById<OpenSansTextView>(ViewIds.tvInfo)
        infoTextView.text = item.codeInfo
        // The icon becomes the left compound drawable at its intrinsic bounds, and the top, right
        // and bottom drawables are cleared to null.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvInfo)
            .setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
        itemView.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                // The index is the one captured when this row was last bound.
                listener.onItemSelected(index)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }
}
