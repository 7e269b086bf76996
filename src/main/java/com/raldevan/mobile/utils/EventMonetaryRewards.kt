/*
 * Wraps a monetary reward response and an optional card id with value equality on both, so events
 * for the same response and card compare equal.
 */
package com.raldevan.mobile.utils

import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse

class MonetaryRewardsEvent(
    private val monetaryRewards: MonetaryRewardResponse,
    private val cardId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonetaryRewardsEvent) return false
        if (monetaryRewards != other.monetaryRewards) return false
        if (cardId != other.cardId) return false

        return true
    }

    fun getMonetaryRewards(): MonetaryRewardResponse {
        return this.monetaryRewards
    }

    override fun hashCode(): Int {
        var result = monetaryRewards.hashCode()
        // A null cardId hashes as 0, consistent with equals treating two null ids as equal.
        result = 31 * result + (cardId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return ("MonetaryRewardsEvent(monetaryRewards=" + monetaryRewards +
                ", cardId=" + cardId + ")")
    }
}
