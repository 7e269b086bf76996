/*
 * Fills a payment detail row from a PaymentDetail. The posted date and the description with
 * reference go through localized format strings. The amount is shown through toString with no
 * formatting.
 */
package payment.viewholder

import com.raldevan.mobile.R
import app.base.BindingViewHolder
import app.binding.PaymentDetailBinding
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentDetail

class PaymentDetailViewHolder(
    private val binding: PaymentDetailBinding
) : BindingViewHolder<PaymentDetail>(binding.root) {
    override fun bind(position: Int, model: PaymentDetail) {
        with(binding) {
            tvPostedDate.text = String.format(
                root.context.getString(R.string.text_posted), model.postedDate
            )
            // Description and reference fill the format's first and second arguments in that
            // order, so the string resource must expect them in the same order.
            tvDescReference.text = String.format(
                root.context.getString(R.string.payment_description),
                model.description, model.reference
            )
            txtAmount.text = model.amount.toString()
        }
    }
}
