/*
 * Binds a pending transaction into the recent-transaction row, with a fixed pending label in place
 * of a status.
 */
package viewholders

import app.base.BindingViewHolder
import android.view.View
import com.raldevan.mobile.R
import app.binding.RecentTransactionBinding
import timeperiod.TransactionItem

class PendingTransactionHolder(private val binding: RecentTransactionBinding) : BindingViewHolder<TransactionItem>(binding.root) {

    override fun bind(position: Int, value: TransactionItem) {
        binding.transStatus.setText(R.string.transaction_hypen_pending)
        binding.transAmount.text = value?.amount
        // Made visible on every bind, since the same row layout can be reused with the date view
        // in another state.
        binding.tvAuthorisedDate.visibility = View.VISIBLE
        binding.tvAuthorisedDate.text = value?.authorisedDate
    }
}
