/*
 * Accumulates RewardOption rows in insertion order; each addRewardOption call builds one row
 * through the Builder and returns this list, so calls can be chained.
 */
package rewards2

import app.rewards.model.RewardsHistoryTab

class RewardOptionList {
    var rewardOptions = ArrayList<RewardOption>()

    /**
     * Nothing is de-duplicated: equal arguments add a second row. cashbackRewardCount defaults to
     * 0.00 and may be null.
     */
    fun addRewardOption(
        rewardOptionName: String, rewardCount: Int, cashbackRewardCount: Double? = 0.00, rewardOptionType: RewardsHistoryTab,
        faqIconVisibility: Int, rewardDaysVisibility: Int, rewardsTileDate: String
    ) = apply {
        rewardOptions.add( RewardOption.Builder()
                .rewardOptionName(rewardOptionName)
                .rewardCount(rewardCount)
                .cashbackRewardCount(cashbackRewardCount)
                .rewardOptionType(rewardOptionType)
                .rewardsTileDate(rewardsTileDate)
                .rewardDaysVisibility(rewardDaysVisibility)
                .faqIconVisibility(faqIconVisibility)
                .build()
        )
    }
}
