/*
 * Shows cash-back deals in a horizontal RecyclerView. Every row, whatever its itemType, uses
 * CashBackDealsViewHolder2 with the horizontal deal layout and the optional listener, which may be
 * null. The list can be swapped with setItems.
 */
package norriza

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.viewholder.CashBackDealsViewHolder2
import navigation.CashBackDealListener

class HorizontalCashBackAdapter(
    private var items: List<ListItem>,
    private val listener: CashBackDealListener?,
) :
    RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    override fun getItemViewType(position: Int) = items[position].itemType

    /**
     * viewType is not used. All item types get the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> =
        CashBackDealsViewHolder2(
            R.layout.item_horizontal_cash_back_deals,
            parent,
            listener
        ) as InflatingViewHolder<Any>

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val model = items[position]
        holder.bind(position, model, holder.itemView)
    }

    override fun getItemCount() = items.size

    /**
     * The list reference is only replaced here, with no notify call, so the caller must notify the
     * adapter afterwards for the RecyclerView to show the new rows.
     */
    fun setItems(items: List<ListItem>) {
        this.items = items
    }
}
