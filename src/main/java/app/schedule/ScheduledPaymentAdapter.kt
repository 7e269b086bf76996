/*
 * Shows a fixed list of ListItems as scheduled payment rows. Type 0 items get a header text
 * holder, and every other type gets a payment row holder wired to the presenter. getItemViewType
 * returns each item's own getItemType, and onCreateViewHolder switches on that value, so the two
 * must agree.
 */
package app.schedule

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.viewholders3.ScheduledPaymentViewHolder
import app.viewholders3.SimpleTextViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.scheduledPayments.presenter.ScheduledPaymentListPresenter
import common.result.ListItem

class ScheduledPaymentAdapter(viewItems: List<ListItem>, listner: ScheduledPaymentListPresenter) :
    RecyclerView.Adapter<InflatingViewHolder<Any>>() {
    /**
     * Set once from the constructor. Nothing in this class replaces it afterwards.
     */
    private var items: List<ListItem> = viewItems
    private val listener: ScheduledPaymentListPresenter = listner

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val item = items[position]
        holder.bind(position, item, holder.itemView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        // Only 0 is tested, so an item reporting type 2 or 5 still gets a
        // ScheduledPaymentViewHolder.
        return if (viewType == 0) {
            SimpleTextViewHolder(R.layout.item_scheduled_payment_header, parent) as InflatingViewHolder<Any>
        } else {
            ScheduledPaymentViewHolder(listener, R.layout.item_scheduled_payment, parent) as InflatingViewHolder<Any>
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }
}
