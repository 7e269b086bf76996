/*
 * Lists card-management options, each inflated from ManageCardOptionsBinding into a
 * ManageCardViewHolder that reports choices to the SelectionListener. The item type is reported,
 * but every row uses the same holder.
 */
package norriza

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ManageCardOptionsBinding
import app.selection.SelectionListener
import common.result.ListItem
import com.raldevan.mobile.phase2.account.viewholder.ManageCardViewHolder

internal class ManageCardsAdapter(
    private var items: List<ListItem>,
    private val listener: SelectionListener,
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        val binding =
            ManageCardOptionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder keeps the one listener given to the adapter, so all rows report to the same
        // SelectionListener.
        return ManageCardViewHolder(binding, listener) as BindingViewHolder<Any>
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        val model = items[position]
        holder.bind(position, model)
    }

    override fun getItemCount() = items.size

    /**
     * This swaps the reference without notifying. Callers must call a notify method afterwards, or
     * the RecyclerView keeps drawing from stale counts.
     */
    fun setItems(items: List<ListItem>) {
        this.items = items
    }
}
