/*
 * Shows reward options in a RecyclerView, taking each row's view type from the item's own
 * getItemType: type 0 gets an option row wired to the listener, any other type a text row. The
 * adapter keeps its own list, refilled through replaceItems.
 */
package rewards

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.BindingViewHolder
import app.binding.CashbackRewardsOptionBinding
import app.binding.RewardFaqTermsBinding
import app.rewards.RewardsViewListener
import app.rewards.list.RewardItemViewHolder
import app.rewards.list.TextItemViewHolder
import common.result.ListItem
import rewards2.RewardOption as RewardOptionsBuilder

class RewardOptionsAdapter(private val callback: RewardsViewListener) :
    RecyclerView.Adapter<BindingViewHolder<Any>>() {
    private val items: MutableList<ListItem> = ArrayList()
    /**
     * The concrete holders are cast to BindingViewHolder<Any> so one adapter type can hold both
     * row kinds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<Any> {
        return if (viewType == ROW_TYPE_ITEM) {
            val binding: CashbackRewardsOptionBinding = CashbackRewardsOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            RewardItemViewHolder(binding, callback) as BindingViewHolder<Any>
        } else {
            val binding: RewardFaqTermsBinding = RewardFaqTermsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            TextItemViewHolder(binding) as BindingViewHolder<Any>
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        val item: Any = items[position]
        // Every item, whichever view type it has, must be a RewardOptionsBuilder or this cast
        // throws ClassCastException.
        holder.bind(position, item as RewardOptionsBuilder)
    }

    /**
     * Elements are copied into the adapter's list, so later changes to the caller's list don't
     * reach it; notifyDataSetChanged then redraws every row.
     */
    fun replaceItems(rewardOptionsList: List<ListItem>) {
        items.clear()
        items.addAll(rewardOptionsList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }

    companion object {
        private val ROW_TYPE_ITEM: Int = 0
    }
}
