/*
 * Feeds a RecyclerView of auto-pay rows from a list of ListItem values. Each item's itemType picks
 * both the view holder class and its layout, and binding hands the item and its position to that
 * holder. Bank-selection and amount-option rows get the PaymentAmountListener, so their selections
 * reach the caller, while header and amount-text rows only display.
 */
package autopay.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.callbacks2.PaymentAmountListener
import app.viewholders3.AmountOptionViewHolder
import app.viewholders3.AmountTextViewHolder
import app.viewholders3.BankSelectionViewHolder
import app.viewholders3.TextItemViewHolder
import com.raldevan.mobile.R
import common.result.ListItem

/**
 * Adapter for Auto Pay items.
 *
 */
internal class AutoPayAdapter(
    private var viewItems: List<ListItem>,
    private val listener: PaymentAmountListener
) : RecyclerView.Adapter<InflatingViewHolder<Any?>>() {

    override fun getItemViewType(index: Int): Int {
        // itemType is asserted non-null, so an item with a null type throws here; the value
        // returned becomes the viewType passed to onCreateViewHolder.
        return viewItems[index].itemType!!
    }

    /**
     * Every concrete holder is cast to InflatingViewHolder<Any?> so that one adapter type covers
     * them all; generic erasure means the cast is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any?> {
        // Types 0 to 3 each map to one layout, and any other value, for example 7, inflates the
        // header layout instead of failing.
        return when(viewType) {
            0 -> TextItemViewHolder(R.layout.item_auto_pay_header, parent)
            1 ->
                BankSelectionViewHolder(R.layout.item_bank_auto_pay_radio_button, parent, listener)
            2 ->
                AmountOptionViewHolder(
                    R.layout.item_payment_amount_auto_pay_radio_button,
                    parent,
                    listener
                )
            3 ->
                AmountTextViewHolder(R.layout.item_payment_due_auto_pay, parent)
            else -> {
                // Default to header
                TextItemViewHolder(R.layout.item_auto_pay_header, parent)
            }
        } as InflatingViewHolder<Any?>
    }

    override fun getItemCount(): Int {
        return viewItems.size
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any?>, position: Int) {
        val itemView = holder.itemView
        val item = viewItems[position]
        // The position also serves as the index given to bind.
        holder.bind(position, item, itemView)
    }
}
