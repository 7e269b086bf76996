/*
 * Binds a top-level FAQ row. It shows the model's header as the title and reports a tap on the row
 * to the listener with the bound position and the item type.
 */
package app.support.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.support.SupportListener
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel
import com.raldevan.mobile.views.OpenSansTextView

class FaqMainViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: SupportListener
) : InflatingViewHolder<FAQSupportModel.FAQSupportMainModel>(layoutId, parent) {
    override fun bind(
        position: Int,
        model: FAQSupportModel.FAQSupportMainModel,
        itemView: View
    ) {
        itemView.findViewById<RelativeLayout>(ViewIds.rlFaqMain).setOnClickListener {
            // position is the value captured at bind time, so it is only current if the row is
            // rebound after the list changes.
            listener.onItemClicked(position, model.itemType)
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvFaqTitle).text = model.header
    }
}
