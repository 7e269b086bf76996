/*
 * Binds a cash-advance summary row: title, daily balance, periodic rate, APR and divider
 * visibility.
 */
package viewholders

import app.base.BindingViewHolder
import android.view.View
import app.binding.CashAdvancesBinding
import timeperiod.SummaryItem

class SummaryHolder(private val binding: CashAdvancesBinding) : BindingViewHolder<SummaryItem>(binding.root) {

    override fun bind(position: Int, value: SummaryItem) {
        binding.dailyBalanceValue.text = value?.dailyBalance
        binding.periodicRateValue.text = value?.periodicRate
        binding.aprValue.text = value?.apr
        binding.labelSubHeader.text = value?.title
        // A null divider visibility falls back to visible.
        binding.dividerHorizontal.visibility = value?.dividerVisibility ?: View.VISIBLE
    }
}
