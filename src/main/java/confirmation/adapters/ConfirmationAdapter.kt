/*
 * Shows confirmation rows in a RecyclerView. Only itemType 1 becomes a save-payment row wired to
 * the ItemActionListener, and all other types become payment-detail rows. Binding passes each
 * ListItem and its position to whichever holder was created for it.
 */
package confirmation.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.confirmation.viewholder.PaymentDetailViewHolder
import com.raldevan.mobile.phase2.confirmation.viewholder.SavePaymentViewHolder
import common.result.ListItem

/**
 * Adapter for confirmation items.
 *
 */
class ConfirmationAdapter(private val itemList: ArrayList<ListItem>, private val listener: ItemActionListener) :
    RecyclerView.Adapter<InflatingViewHolder<Any?>>() {

    override fun getItemViewType(index: Int): Int {
        // A null itemType throws here because of the non-null assertion.
        return itemList[index].itemType!!
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any?> {
        // Only viewType 1 is treated specially, so 0, 2 or even a negative type all fall through
        // to the payment-detail layout.
        return if (viewType == 1) {
            SavePaymentViewHolder(R.layout.item_save_payment_confirmation, parent, listener) as InflatingViewHolder<Any?>
        } else {
            PaymentDetailViewHolder(R.layout.item_payment_confirmation, parent) as InflatingViewHolder<Any?>
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any?>, position: Int) {
        val itemView = holder.itemView
        val item = itemList[position]
        holder.bind(position, item, itemView)
    }
}
