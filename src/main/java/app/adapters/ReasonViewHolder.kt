/*
 * Shows one title and value pair from a CreditScoreDescription. The layout is inflated by
 * InflatingViewHolder, and binding writes both strings into their text views.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import app.creditscore.items.CreditScoreDescription
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class ReasonViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) : InflatingViewHolder<CreditScoreDescription>(layoutId, parent) {
    /**
     * Both fields are set on every bind, so a recycled row never keeps the text from its previous
     * model.
     */
    override fun bind(position: Int, model: CreditScoreDescription, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.reasonTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.reasonValue).text = model.value
    }
}
