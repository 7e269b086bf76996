/*
 * Callbacks for choosing a rewards history tab and for a points event type whose details loaded.
 */
package app.rewards

import app.rewards.model.PointsEventType
import app.rewards.model.RewardsHistoryTab

interface RewardsViewListener {
    fun onRewardSelected(rewardsHistoryTab: RewardsHistoryTab)
    fun onRewardDetailsLoaded(pointsEventType: PointsEventType)
}
