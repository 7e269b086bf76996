/*
 * Shows a credit score header row: the layout is inflated through InflatingViewHolder, and binding
 * copies the model's title into one text view.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import app.creditscore.items.CreditScoreHeader
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class CreditScoreHeaderViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    InflatingViewHolder<CreditScoreHeader>(layoutId, parent) {
    override fun bind(
        position: Int,
        model: CreditScoreHeader,
        itemView: View
    ) {
        // The view is looked up again on every bind rather than cached.
        itemView.findViewById<OpenSansTextView>(ViewIds.headerTitle).text = model.title
    }
}
