/*
 * Fills one confirmation row from a TitledItem by putting its title and subtitle into two text
 * views. It also sets the value's accessibility description, and the title decides how that
 * description is built.
 */
package com.raldevan.mobile.phase2.confirmation.viewholder

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import app.item.TitledItem

class PaymentDetailViewHolder(
    layoutId: Int, container: ViewGroup
) : InflatingViewHolder<TitledItem>(layoutId, container) {

    override fun bind(position: Int, model: TitledItem, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvConfirmationTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.tvConfirmationValue).text = model.subtitle
        // The titles are compared as exact strings. Only these three get a spelled-out
        // description. A title that differs in case, spacing or the colon falls to the else
        // branch.
        if (model.title == "Pay To:" || model.title == "Pay From:"
            || model.title == "Reference Number:"
        ) {
            AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.tvConfirmationValue))
        } else {
            itemView.findViewById<OpenSansTextView>(ViewIds.tvConfirmationValue).apply {
                // This reads the text set on the same view above, so the spoken description
                // matches the visible subtitle. It depends on that assignment running first.
                contentDescription = text
            }
        }
    }
}
