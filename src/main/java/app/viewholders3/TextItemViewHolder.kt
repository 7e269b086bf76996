/*
 * Binds a section-header row by copying the HeaderModel's headerName into tvSectionHeader; it
 * matches SimpleTextViewHolder except for the target view id and has no click handling.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.items.HeaderModel
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class TextItemViewHolder(
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<HeaderModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: HeaderModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSectionHeader).text = model.headerName
    }
}
