/*
 * Lists more-option items in a RecyclerView, with every row using one item layout and a
 * payment-option holder wired to the selection listener. updateAutoPayState changes the AutoPay
 * row in place and redraws only that row.
 */
package app.ellipses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.AccountSelectionListener
import app.base.BindingViewHolder
import app.binding.MoreOptionsItemBinding
import moreoptions.AutoPayState
import moreoptions.MoreOptionItem
import moreoptions.MoreOptionType
import com.raldevan.mobile.phase3.cardEllipses.viewholder.PaymentOptionViewHolder

class MoreOptionsAdapter(
    private val moreOptionsList: List<MoreOptionItem>,
    private val listener: AccountSelectionListener
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = MoreOptionsItemBinding.inflate(layoutInflater, parent, false)
        // The unchecked cast lets this one holder type serve the adapter's generic Any holder.
        return PaymentOptionViewHolder(binding, listener) as BindingViewHolder<Any>
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        holder.bind(position, moreOptionsList[position])
    }

    override fun getItemCount(): Int = moreOptionsList.size

    fun updateAutoPayState(state: AutoPayState) {
        val index = moreOptionsList.indexOfFirst { it.type == MoreOptionType.AUTO_PAY }
        if (index != -1) {
            // Sets the state on the item object the adapter holds, which the caller's list shares;
            // with no AUTO_PAY item, nothing changes and no row is redrawn.
            moreOptionsList[index].autoPayState = state
            notifyItemChanged(index)
        }
    }

}
