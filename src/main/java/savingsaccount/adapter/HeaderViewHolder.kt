/*
 * Binds the savings account header row by copying the model's amount and title into their text
 * views unformatted. The holder keeps no state between binds and sets no click handling.
 */
package savingsaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountHeaderModel
import com.raldevan.mobile.views.OpenSansTextView

class HeaderViewHolder(
    layoutRes: Int,
    parent: ViewGroup
) : InflatingViewHolder<SavingsAccountHeaderModel>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: SavingsAccountHeaderModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.headerAmount).text =
            model.amount
        itemView.findViewById<OpenSansTextView>(ViewIds.headerTitle).text = model.title
    }
}
