/*
 * Adapts a fixed list of ListItem to a RecyclerView with two row kinds, taking each position's
 * view type from its item's itemType. Type 2 creates an ActionViewHolder with the user-list-item
 * layout and the selection listener, while any other value creates a HeaderViewHolder. Binding
 * hands the holder the position, the item and the row's view.
 */
package app.user

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.items2.ItemSelectionListener
import app.viewholders.ActionViewHolder
import app.viewholders.HeaderViewHolder
import common.result.ListItem
import com.raldevan.mobile.R

class UserListAdapter(private val itemList: List<ListItem>,
    private val listener: ItemSelectionListener): RecyclerView.Adapter<InflatingViewHolder<Any>>() {
    
    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        holder.bind(
            position, itemList[position],
            holder.itemView
        )
    }

    /**
     * The casts are unchecked, so an item must be of the kind its holder binds. Otherwise the
     * mismatch shows up only while binding.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        // View type 2 is a selectable user entry, everything else is a header
        return if (viewType == 2) {
            ActionViewHolder(parent, R.layout.layout_user_list_item, listener) as InflatingViewHolder<Any>
        } else {
            HeaderViewHolder(parent, R.layout.layout_user_header) as InflatingViewHolder<Any>
        }
    }

    override fun getItemCount() = itemList.size

    /**
     * For example, an item whose itemType is 1 is laid out as a header.
     */
    override fun getItemViewType(position: Int) = itemList[position].itemType
}
