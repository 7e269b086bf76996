/*
 * Host side of rewards screens: opens intents and supplies a PointsEventType.
 */
package app.rewards.view

import android.content.Intent
import app.rewards.model.PointsEventType

interface RewardsHost {
    fun openRewardsIntent(intent: Intent)

    fun getRewardsNavigator(): PointsEventType
}
