/*
 * Sealed set of analytics events for points earned or redeemed.
 */
package com.raldevan.mobile.phase3.cashbackRewards.models

sealed class CashbackAnalyticsTracker {
    /**
     * Only earned events allow a null product name.
     */
    data class PointsEarnedTrackAction(val filerPeriod: String, val productName: String?): CashbackAnalyticsTracker()
    data class PointsRedeemedTrackAction(val filerPeriod: String, val productName:String): CashbackAnalyticsTracker()
}
