/*
 * Shows the recent-transactions section. Each ListItem's itemType picks a transaction row, a
 * view-all link or an empty-state placeholder. The transaction and link holders share the optional
 * RecentTransactionsListener, and setItems swaps the data.
 */
package norriza

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.viewholder.ActionLinkViewHolder
import com.raldevan.mobile.phase2.account.viewholder.BlankViewHolder
import com.raldevan.mobile.phase2.account.viewholder.RecentTransactionsViewHolder
import navigation.RecentTransactionsListener

class RecentTransactionsAdapter(
    private var items: List<ListItem>,
    private val listener: RecentTransactionsListener?,
) : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        // Type 21 is a transaction row and 22 is the view-all link. Every other type gets the
        // no-transactions-yet placeholder, so a list holding one item of another type shows only
        // that message.
        return when (viewType) {
            21 -> RecentTransactionsViewHolder(
                R.layout.item_recent_transaction,
                parent,
                listener
            ) as InflatingViewHolder<Any>

            22 -> ActionLinkViewHolder(
                R.layout.item_view_all_transactions,
                parent,
                listener
            ) as InflatingViewHolder<Any>

            else -> BlankViewHolder(
                R.layout.item_no_transactions_yet,
                parent
            ) as InflatingViewHolder<Any>
        }
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val model = items[position]
        holder.bind(position, model, holder.itemView)
    }

    override fun getItemCount() = items.size

    /**
     * No notify call happens here. The caller must notify the adapter after swapping, or item
     * counts and rows fall out of step.
     */
    fun setItems(items: List<ListItem>) {
        this.items = items
    }
}
