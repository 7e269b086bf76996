/*
 * Holds a card ID and an integer period, mapped by Gson to capitalized JSON names.
 */
package com.raldevan.mobile.api.models.rewards

import com.google.gson.annotations.SerializedName

data class RewardsRequest(
    @SerializedName("CardId") val cardId: String,
    @SerializedName("PointsEarnedPeriod") val pointsEarnedPeriod: Int
)
