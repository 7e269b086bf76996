/*
 * Shows statement tiles and uses one tile holder for every item, whatever its view type. The
 * listener reaches each holder only if it is also a StatementsView; otherwise the holder gets
 * null. Items live in a list owned by the adapter, and only setItems changes its contents.
 */
package norriza

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.viewholder.StatementsItemViewHolder
import com.raldevan.mobile.utils.isNotEmptyCollection
import common.result.ListItem
import navigation.RecentTransactionsListener
import navigation.StatementsView

class StatementTileAdapter(private val listener: RecentTransactionsListener?) :
    RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    private val items = ArrayList<ListItem>()

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val item = items[position]
        val itemView = holder.itemView
        holder.bind(position, item, itemView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        // as? gives null instead of throwing when the listener is null or not a StatementsView.
        return StatementsItemViewHolder(R.layout.item_overview_statements_tile, parent, listener as? StatementsView)
                as InflatingViewHolder<Any>
    }

    // The current items are kept when the new list is empty
    fun setItems(list: List<ListItem>?) {
        if (isNotEmptyCollection(list)) {
            items.clear()
            // list is checked for null again before addAll, even after the emptiness test.
            if (list != null) {
                items.addAll(list)
            }
        }
        // Runs in both cases. A null or empty list leaves the old tiles but still redraws, while a
        // three-item list replaces them with those three.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The type still comes from each item, although onCreateViewHolder ignores it.
        return items[position].getItemType()
    }
}
