/*
 * Binds a header row by copying the HeaderModel's headerName into tvHeaderText; it has no click
 * handling or other state, and it shares its model type with TextItemViewHolder.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.items.HeaderModel
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class SimpleTextViewHolder(
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<HeaderModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: HeaderModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvHeaderText).text = model.headerName
    }
}
