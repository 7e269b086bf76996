/*
 * Binds a savings account activity row by copying title, amount and date from the model into three
 * text views. Amount and date are shown exactly as the model gives them, with no formatting or
 * click handling here.
 */
package savingsaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountActivityModel
import com.raldevan.mobile.views.OpenSansTextView

class ActivityViewHolder(
    layoutRes: Int,
    parent: ViewGroup
) : InflatingViewHolder<SavingsAccountActivityModel>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: SavingsAccountActivityModel,
        itemView: View
    ) {
        // Views are looked up again on each bind, and nothing is cached between rows.
        itemView.findViewById<OpenSansTextView>(ViewIds.activityTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.activityAmount).text =
            model.amount
        itemView.findViewById<OpenSansTextView>(ViewIds.activityDate).text =
            model.date
    }
}
