/*
 * Shows a list of ListItem rows in a RecyclerView and forwards row events to a
 * PageSelectionListener. Every row is inflated from the same BankAccountSelectionItemBinding and
 * wrapped in a MenuItemViewHolder, then bound with its position and item.
 */
package adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.BankAccountSelectionItemBinding
import app.menu.MenuItemViewHolder
import app.ui.listeners.PageSelectionListener
import common.result.ListItem

class ItemListAdapter(
    private val itemList: List<ListItem>,
    private val listener: PageSelectionListener,
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {
    /**
     * The item's itemType is reported, but onCreateViewHolder ignores it, so rows of different
     * types still get the same holder.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        val binding = BankAccountSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The listener is passed to each holder, so the holder decides what a click reports.
        return MenuItemViewHolder(binding, listener) as BindingViewHolder<Any>
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        val model = itemList[position]
        holder.bind(position, model)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
