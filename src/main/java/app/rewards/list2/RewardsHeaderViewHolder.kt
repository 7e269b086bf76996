/*
 * Shows a section title by writing the option's name into rewardsTitleTv. It holds no state and
 * sets no click handler.
 */
package app.rewards.list2

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import rewards2.RewardOption

class RewardsHeaderViewHolder(
    itemView: ViewGroup,
    layoutId: Int
) : InflatingViewHolder<RewardOption>(layoutId, itemView) {
    override fun bind(position: Int, model: RewardOption, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.rewardsTitleTv).text = model.rewardOptionName
    }
}
