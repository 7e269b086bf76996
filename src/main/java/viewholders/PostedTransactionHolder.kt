/*
 * Binds a posted transaction's name, amount and divider, and reports taps through a callback given
 * the row's position.
 */
package viewholders

import app.base.BindingViewHolder
import android.view.View
import app.binding.RecentTransactionItemBinding
import timeperiod.TransactionItem

class PostedTransactionHolder(private val binding: RecentTransactionItemBinding,
                              private val onPostedTransactionClick: (Int) -> Unit) : BindingViewHolder<TransactionItem>(binding.root) {

    override fun bind(position: Int, value: TransactionItem) {
        binding.rtName.text = value?.title
        binding.rtValue.text = value?.amount
        // A null divider visibility falls back to visible.
        binding.divider.visibility = value?.dividerVisibility ?: View.VISIBLE
        // Uses adapterPosition read at tap time rather than the bind-time position, so the value
        // stays current if rows shift without a rebind.
        binding.layout.setOnClickListener { onPostedTransactionClick(adapterPosition) }
    }
}
