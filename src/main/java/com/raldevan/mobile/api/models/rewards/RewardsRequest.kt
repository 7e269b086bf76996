package com.raldevan.mobile.api.models.rewards

import hn.c_2

/**
 * Both fields are required, and neither has a default value.
 */
data class RewardsRequest(
    @c_2("CardId") val cardId: String,
    @c_2("PointsEarnedPeriod") val pointsEarnedPeriod: Int
)
