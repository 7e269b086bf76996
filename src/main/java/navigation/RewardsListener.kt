/*
 * Reports taps on a reward card, which may be null, and on the earn-points item.
 */
package navigation

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface RewardsListener {
    fun onRewardCardClick(data: Card?)
    fun onEarnPointsClick(earn10xPoints: AccountsAdapterModel.Earn10xPointModel)
}
