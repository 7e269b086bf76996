/*
 * Feeds a list of ListItem rows to a RecyclerView, letting SavingsViewHolderFactory build a holder
 * for each row's itemType and binding the item at each position through InflatingViewHolder.bind.
 */
package app.savings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.ui.savings.SavingsViewHolderFactory
import common.result.ListItem

class SavingsAccountAdapter(
    private val savingsAccounts: List<ListItem>,
    private val viewHolderFactory: SavingsViewHolderFactory
) : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        holder.bind(position, savingsAccounts[position], holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        return viewHolderFactory.createViewHolder(viewType, parent)
    }

    override fun getItemCount(): Int {
        return savingsAccounts.size
    }

    /**
     * The row's itemType becomes the view type RecyclerView later passes to onCreateViewHolder, so
     * the factory must handle every itemType the list contains.
     */
    override fun getItemViewType(position: Int): Int {
        return savingsAccounts[position].itemType
    }

    companion object
}
