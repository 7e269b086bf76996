/*
 * Shows the terms row. Binding ignores the model and wires the termsOfUseLink view so that a tap
 * calls onRefresh on the Refreshable passed in at construction.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import app.creditscore.items.CreditScoreTerms
import app.ui.base3.Refreshable
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class TermsOfUseViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int,private val listener:Refreshable) :
    InflatingViewHolder<CreditScoreTerms>(layoutId, parent) {
    override fun bind(
        position: Int,
        model: CreditScoreTerms,
        itemView: View
    ) {
        // setOnClickListener replaces any earlier listener, so rebinding a recycled row leaves it
        // with one handler.
        itemView.findViewById<OpenSansTextView>(ViewIds.termsOfUseLink).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onRefresh()
            }
        })
    }
}
