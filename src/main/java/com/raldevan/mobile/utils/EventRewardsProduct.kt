/*
 * Bundles a rewards product with an optional card id and a boolean flag that defaults to false.
 */
package com.raldevan.mobile.utils

import com.raldevan.mobile.api.models.rewards.RewardsProduct

data class RewardsProductEvent(
    val rewardsProduct: RewardsProduct,
    val cardId: String?,
    val isFromFilter: Boolean = false
)
