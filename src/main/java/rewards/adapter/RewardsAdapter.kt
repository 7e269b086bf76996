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
     * Read when holders are created and to pick the view type, never on bind.
     */
    private var compact: Boolean = false

    override fun getItemViewType(position: Int): Int = if (compact) 1 else 0

    override fun onBindViewHolder(holder: InflatingViewHolder<T>, position: Int) {
        val item = rewards[position]
        holder.bind(position, item, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<T> {
        // Every row uses this one holder type, and compact is fixed when the holder is built.
        return RewardsPointsViewHolder(parent, R.layout.layout_rewards_item_new, listener, viewType == 1)
    }

    /**
     * Sets the rewards list in the recycler view
     */
    fun setRewards(rewardsList: List<T>, compact: Boolean) {
        rewards.clear()
        rewards.addAll(rewardsList)
        // Stored before notifying so holders created afterwards see the new value.
        this.compact = compact
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rewards.size
}
