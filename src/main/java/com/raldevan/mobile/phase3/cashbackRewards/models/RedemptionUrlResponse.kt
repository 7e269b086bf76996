/*
 * Wraps a single nullable redemption URL returned as a response.
 */
package com.raldevan.mobile.phase3.cashbackRewards.models

data class RedemptionUrlResponse(
    val redemptionUrl: String?
)
