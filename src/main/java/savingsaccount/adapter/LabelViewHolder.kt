/*
 * Binds one label row of the savings account list by setting its title text from the model. No
 * click handling or other state is involved.
 */
package savingsaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountActivityLabelModel
import com.raldevan.mobile.views.OpenSansTextView

class LabelViewHolder(
    layoutRes: Int,
    parent: ViewGroup
) : InflatingViewHolder<SavingsAccountActivityLabelModel>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: SavingsAccountActivityLabelModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.labelTitle).text =
            model.title
    }
}
