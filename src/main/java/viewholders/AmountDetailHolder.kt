/*
 * Binds a detail row's status, amount and authorised date into the shared recent-transaction row
 * layout.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.RecentTransactionBinding
import timeperiod.DetailItem

class AmountDetailHolder( private val binding: RecentTransactionBinding) : BindingViewHolder<DetailItem>(binding.root) {

    /**
     * Visibility of the date view is left as the layout or a previous bind set it.
     */
    override fun bind(position: Int, value: DetailItem) {
        binding.transStatus.text = value?.status
        binding.transAmount.text = value?.amount
        binding.tvAuthorisedDate.text = value?.authorisedDate
    }
}
