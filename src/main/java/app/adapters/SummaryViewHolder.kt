/*
 * Shows one title and value pair from a CreditScoreSummary. The layout is inflated by
 * InflatingViewHolder, and binding writes both strings into their own text views.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import app.creditscore.items.CreditScoreSummary
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class SummaryViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) : InflatingViewHolder<CreditScoreSummary>(layoutId, parent) {
    /**
     * Both fields are overwritten on each bind, so a recycled row shows no text from its previous
     * model.
     */
    override fun bind(position: Int, model: CreditScoreSummary, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.summaryTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.summaryValue).text = model.value
    }
}
