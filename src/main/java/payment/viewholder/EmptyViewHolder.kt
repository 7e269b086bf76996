/*
 * Placeholder row that only holds its binding; bind ignores both position and model.
 */
package payment.viewholder

import app.base.BindingViewHolder
import app.binding.PaymentPeriodItemBinding

class EmptyViewHolder(
    private val binding: PaymentPeriodItemBinding
) : BindingViewHolder<Any>(binding.root) {
    override fun bind(position: Int, model: Any) {}
}
