/*
 * Shows a mixed list of ListItem entries in a RecyclerView and picks the holder from each item's
 * itemType. Type 0 builds an action holder wired to the listener, and any other type builds a
 * FAQ/terms holder that gets no listener. Binding casts the item to RewardOption for both holder
 * classes, so an item of any other class throws ClassCastException on bind. A holder of some third
 * class is left unbound. setRewardOptions replaces the whole list and redraws every row.
 */
package rewards.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.rewards.RewardsViewListener
import app.rewards.list2.RewardsActionViewHolder
import app.rewards.list2.RewardsHeaderViewHolder
import com.raldevan.mobile.R
import rewards2.RewardOption as RewardOptionsBuilder
import common.result.ListItem

/**
 * Adapter for the rewards list in rewards options page
 */
class RewardOptionsAdapter(private val listener: RewardsViewListener?) : RecyclerView.Adapter<InflatingViewHolder<*>>() {

    /**
     * Positions from the RecyclerView index straight into this list, so it must match getItemCount
     * at all times.
     */
    private val rewardOptions: MutableList<ListItem> = mutableListOf()

    override fun onBindViewHolder(holder: InflatingViewHolder<*>, position: Int) {
        val item = rewardOptions[position]
        if(holder is RewardsActionViewHolder) {
            holder.bind(position, item as RewardOptionsBuilder, holder.itemView)
        } else if(holder is RewardsHeaderViewHolder) {
            holder.bind(position, item as RewardOptionsBuilder, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<*> {
        // view type 0 is a reward option row, any other type a FAQ/terms row
        return when (viewType) {
            0 ->
                RewardsActionViewHolder(parent, R.layout.layout_rewards_option, listener)
            else ->
                RewardsHeaderViewHolder(parent, R.layout.layout_reward_faq_terms_option)
        }
    }

    /**
     * Sets the rewards list in the recycler view
     */
    fun setRewardOptions(rewardOptionsList: List<ListItem>) {
        // Clearing first means an empty input list leaves the view empty.
        rewardOptions.clear()
        rewardOptions.addAll(rewardOptionsList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rewardOptions.size

    /**
     * Returns the item's own type code, which onCreateViewHolder maps to a holder. For example, 0
     * gives the action holder and 2 gives the FAQ/terms holder.
     */
    override fun getItemViewType(position: Int): Int {
        return rewardOptions[position].itemType
    }
}
