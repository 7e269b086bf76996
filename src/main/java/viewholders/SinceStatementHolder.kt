/*
 * Binds the time-period selector row, showing the chosen period and reporting taps through a
 * no-argument callback.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.TimePeriodSelectorBinding
import timeperiod.TimePeriodSelectorModel

class SinceStatementHolder(private val binding: TimePeriodSelectorBinding,
                           private val onSinceLastStatementClick: () -> Unit) : BindingViewHolder<TimePeriodSelectorModel>(binding.root) {

    override fun bind(position: Int, value: TimePeriodSelectorModel) {
        binding.timeSelectedText.text = value?.timePeriodSelected
        // The listener is replaced on every bind, so a recycled row never keeps an older callback.
        binding.rootLayout.setOnClickListener { onSinceLastStatementClick.invoke() }
    }
}
