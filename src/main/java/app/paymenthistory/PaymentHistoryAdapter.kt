/*
 * Shows a fixed list of ListItem rows in a RecyclerView, choosing one of three holder types from
 * each item's itemType. getItemViewType passes that code to onCreateViewHolder, which inflates the
 * matching binding, and onBindViewHolder hands each holder its position and item. The list is read
 * exactly as given and the adapter never changes it.
 */
package app.paymenthistory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.NoPaymentBinding
import app.binding.PaymentDetailBinding
import app.binding.PaymentPeriodItemBinding
import listeners.DisclaimerClickListener
import common.result.ListItem
import payment.viewholder.DisclaimerViewHolder
import payment.viewholder.EmptyViewHolder
import payment.viewholder.PaymentDetailViewHolder

class PaymentHistoryAdapter(
    private val items: List<ListItem>,
    private val clickListener: DisclaimerClickListener
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) =
        holder.bind(position, items[position])

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> =
        when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val emptyBinding = PaymentPeriodItemBinding.inflate(inflater, parent, false)
                EmptyViewHolder(emptyBinding)
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = PaymentDetailBinding.inflate(inflater, parent, false)
                PaymentDetailViewHolder(view) as BindingViewHolder<Any>
            }
            else -> {
                // Every itemType other than 0 or 1 lands here, so the disclaimer holder, the only
                // one given clickListener, is the default for unknown codes.
                val inflater = LayoutInflater.from(parent.context)
                val view = NoPaymentBinding.inflate(inflater, parent, false)
                DisclaimerViewHolder(view, clickListener)
            }
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].itemType
}
