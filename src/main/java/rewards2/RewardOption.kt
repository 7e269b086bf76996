/*
 * Describes one row of a rewards option list as an immutable ListItem, created only through its
 * Builder because the constructor is private. The row type is 1 for the FaqTerms tab and 0 for
 * every other tab, so a list can pick between two layouts. The visibility fields hold View
 * constants chosen by the caller.
 */
package rewards2

import android.view.View
import app.rewards.model.RewardsHistoryTab
import common.result.ListItem

class RewardOption private constructor(
    val rewardOptionName: String?,
    val rewardCount: Int,
    val cashbackRewardCount: Double?,
    val rewardOptionType: RewardsHistoryTab,
    val faqIconVisibility: Int,
    val rewardDaysVisibility: Int,
    val rewardsTileDate: String?
) : ListItem() {

    override fun getItemType(): Int =
        if (rewardOptionType == RewardsHistoryTab.FaqTerms) 1 else 0

    /**
     * Defaults give an Earned row with zero counts, both visibilities View.GONE and a null name
     * and date. The name and date setters take non-null strings, so those fields stay null only
     * when never set.
     */
    data class Builder(
         private var rewardOptionName: String? = null,
         private var rewardCount: Int =0,
         private var cashbackRewardCount: Double? = 0.0,
         private var rewardOptionType: RewardsHistoryTab = RewardsHistoryTab.Earned,
         private var faqIconVisibility: Int = View.GONE,
         private var rewardDaysVisibility: Int = View.GONE,
         private var rewardsTileDate: String? = null
    ) {
        fun rewardOptionName(rewardOptionName: String) = apply { this.rewardOptionName = rewardOptionName }
        fun rewardCount(rewardCount: Int) = apply { this.rewardCount = rewardCount }
        fun cashbackRewardCount(cashbackRewardCount: Double?) = apply { this.cashbackRewardCount = cashbackRewardCount }
        fun rewardOptionType(rewardOptionType: RewardsHistoryTab) = apply { this.rewardOptionType = rewardOptionType }
        fun faqIconVisibility(faqIconVisibility: Int) = apply { this.faqIconVisibility = faqIconVisibility }
        fun rewardDaysVisibility(rewardDaysVisibility: Int) = apply { this.rewardDaysVisibility = rewardDaysVisibility }
        fun rewardsTileDate(rewardsTileDate: String) = apply { this.rewardsTileDate = rewardsTileDate }
        fun build() = RewardOption(rewardOptionName, rewardCount, cashbackRewardCount, rewardOptionType, faqIconVisibility, rewardDaysVisibility, rewardsTileDate)
    }

}
