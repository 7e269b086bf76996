/*
 * Binds a single-text row by copying the model's paymentDueDateText into tvPaymentDueDate on each
 * bind; the holder keeps no state and sets no click handling.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import app.autopay.model.PaymentDueAutoPayModel
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class AmountTextViewHolder(
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<PaymentDueAutoPayModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: PaymentDueAutoPayModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvPaymentDueDate).text = model.paymentDueDateText
    }
}
