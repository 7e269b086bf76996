package rewards.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.rewards.RewardsLoadListener
import app.rewards.list2.RewardsFilterViewHolder
import com.raldevan.mobile.R

/**
 * Adapter for the rewards filters in rewards page
 */
class RewardFilterAdapter(private val listener: RewardsLoadListener) : RecyclerView.Adapter<InflatingViewHolder<String>>() {

    private val filters: MutableList<String> = mutableListOf()
    /**
     * Starts at 0, and selectFilter sets it without checking it against the list size.
     */
    var selectedIndex = 0

    override fun onBindViewHolder(holder: InflatingViewHolder<String>, position: Int) {
        val item = filters[position]
        holder.bind(position, item, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<String> {
        return RewardsFilterViewHolder(parent, R.layout.layout_rewards_filter_item, this, listener)
    }

    /**
     * Sets the filters list in the recycler view
     */
    fun setFilters(rewardsFilterList: List<String>) {
        // An empty list keeps the previous filters, but the view still refreshes.
        if (rewardsFilterList.size > 0) {
            filters.clear()
            filters.addAll(rewardsFilterList)
        }
        notifyDataSetChanged()
    }

    /**
     * marks the selected index in the filter list and refreshes the list
     */
    fun selectFilter(index: Int) {
        selectedIndex = index
        // Rebinds every row so both the old and the new selection redraw.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filters.size
}
