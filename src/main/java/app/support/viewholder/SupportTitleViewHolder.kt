/*
 * Binds a section heading in the support list by putting the model's title into the section title
 * view; it keeps no state and handles no clicks.
 */
package app.support.viewholder

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel
import com.raldevan.mobile.views.OpenSansTextView
import app.base.InflatingViewHolder

class SupportTitleViewHolder(
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<SupportModel.SupportTitle>(layoutId, parent) {
    override fun bind(position: Int, model: SupportModel.SupportTitle, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSectionTitle).text = model.title
    }
}
