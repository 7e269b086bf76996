/*
 * Hands a PointsRedeemed result to whoever handles a redemption.
 */
package app.rewards

import com.raldevan.mobile.api.models.rewards.PointsRedeemed

interface RedeemListener {
    fun onPointsRedeemed(pointsRedeemedApiResult: PointsRedeemed)
}
