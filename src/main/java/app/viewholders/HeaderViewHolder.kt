/*
 * Fills an inflated header row by copying the Header item's header text into the tvHeader view; it
 * keeps no state and sets no listeners.
 */
package app.viewholders

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.items2.Header as HeaderItem
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

/**
 * View holder for displaying header items.
 *
 */
class HeaderViewHolder(itemView: ViewGroup, layoutId: Int) : InflatingViewHolder<HeaderItem>(layoutId, itemView) {

    override fun bind(index: Int, item: HeaderItem, itemView: View) {
        val headerText = itemView.findViewById<OpenSansTextView>(ViewIds.tvHeader)
        headerText.text = item.header
    }
}
