/*
 * Builds the quick view list from a fixed list of ListItem entries, choosing the holder by each
 * item's itemType. Binding hands the position, the item and the holder's root view to the holder's
 * setupItem.
 */
package quickview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import autopay.flow.IndexedSelectionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.viewholder.AccountsCardLoadingViewHolder
import com.raldevan.mobile.phase2.account.viewholder.ErrorViewHolder
import com.raldevan.mobile.phase2.account.viewholder.QuickViewCardViewHolder
import common.result.BaseViewHolder
import common.result.ListItem

class QuickViewAdapter(
    baseDataModelList: List<ListItem?>,
    private val listener: IndexedSelectionListener
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    /**
     * Holds the constructor's list; the count and every position index come from it.
     */
    private var items: List<ListItem?> = baseDataModelList

    /**
     * Each holder is cast to BaseViewHolder<Any> so one adapter type can serve all three.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val baseViewHolder: BaseViewHolder<Any>
        // Type 4 gives the card holder, which also gets the selection listener, and 2 gives the
        // error holder; any other value, such as 0 or 3, gets the loading layout.
        when (viewType) {
            4 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quick_view_card_new, parent, false)
                baseViewHolder = QuickViewCardViewHolder(view, listener) as BaseViewHolder<Any>
            }
            2 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quick_view_error, parent, false)
                baseViewHolder = ErrorViewHolder(view) as BaseViewHolder<Any>
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading_quick_view_card, parent, false)
                baseViewHolder = AccountsCardLoadingViewHolder(view) as BaseViewHolder<Any>
            }
        }
        return baseViewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.setupItem(position, items[position], holder.itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position must hold a non-null item, since a null entry makes !! throw.
        return items[position]!!.itemType
    }

}
