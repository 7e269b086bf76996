/*
 * Names the kinds of points events.
 */
package app.rewards.model

enum class PointsEventType {
    PointsEarned,
    PointsRedeemed,
    PointsForfeited,
    PointsExpired
}
