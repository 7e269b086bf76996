package rewards.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.rewards.RedeemListener
import app.rewards.list2.RewardsPointsViewHolder
import com.raldevan.mobile.R

/**
 * Adapter for the rewards list in rewards page
 */
class RewardsAdapter<T>(private val listener: RedeemListener?) : RecyclerView.Adapter<InflatingViewHolder<T>>() {

    private val rewards: MutableList<T> = mutableListOf()
    /**
     * Read only to pick the view type, never on bind.
     */
    private var compact: Boolean = false

    override fun getItemViewType(position: Int): Int = if (compact) 1 else 0

    override fun onBindViewHolder(holder: InflatingViewHolder<T>, position: Int) {
        val item = rewards[position]
        holder.bind(position, item, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<T> {
        // Every row uses this one holder class. Compact is fixed when the holder is built, so each
        // value has its own view type, and a change of value builds new holders.
        return RewardsPointsViewHolder(parent, R.layout.layout_rewards_item_new, listener, viewType == 1)
    }

    /**
     * Sets the rewards list in the recycler view
     */
    fun setRewards(rewardsList: List<T>, compact: Boolean) {
        rewards.clear()
        rewards.addAll(rewardsList)
        // Stored before notifying, so the rows take the new value's view type.
        this.compact = compact
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rewards.size
}
