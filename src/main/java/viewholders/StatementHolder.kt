/*
 * Binds one statement period row in a period picker. It shows either a since-last-statement label
 * or an ending-date label, and marks the row selected or not. Taps are reported with the position.
 */
package viewholders

import app.base.BindingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.DateUtil
import app.binding.TimePeriodItemBinding

class StatementHolder(private val binding: TimePeriodItemBinding,
                      private val onTransactionSelected: (Int) -> Unit) : BindingViewHolder<Statement>(binding.root) {

    override fun bind(position: Int, value: Statement) {
        // "last_statement" marks the entry for the period since the last statement
        if ("last_statement" == value?.statementId)
            // For any other id, the label joins the statement-ending text, the hyphen text and the
            // formatted ending date, separated by spaces; a null date is formatted as 0L.
            binding.tvTimePeriodName.text = binding.tvTimePeriodName.context.getString(R.string.since_last_statement)
        else binding.tvTimePeriodName.text = String.format("%s %s %s", binding.tvTimePeriodName.context.getString(R.string.statement_ending),
                binding.tvTimePeriodName.context.getString(R.string.hyphen),
                DateUtil.formatDateByStyle(value?.statementEndingDate
                        ?: 0L, 3))
        // A selected row gets the selected state, a selected icon and accessibility focus; any
        // other row is reset, because rows are recycled.
        if (value != null && value.isSelected) {
            binding.rootLayout.isSelected = true
            AccessibilityUtils.setSelectedAccessibility(binding.rootLayout)
            AccessibilityUtils.setFocusableAccessibility(binding.rootLayout)
            binding.tvTimePeriodName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_period_selected, 0, 0, 0)
        } else {
            binding.rootLayout.isSelected = false
            AccessibilityUtils.setUnfocusableAccessibility(binding.rootLayout)
            binding.tvTimePeriodName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_period_normal, 0, 0, 0)
        }
        // Passes the bind-time position, not adapterPosition, so a stale value is possible if rows
        // move without rebinding.
        binding.rootLayout.setOnClickListener { onTransactionSelected(position) }
    }
}
