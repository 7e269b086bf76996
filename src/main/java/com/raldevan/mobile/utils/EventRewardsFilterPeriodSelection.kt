/*
 * Carries the statement period chosen in the rewards filter as one immutable value.
 */
package com.raldevan.mobile.utils

import app.rewards.model.StatementPeriod

data class RewardsFilterPeriodSelection(
        val rewardsFilterPeriod: StatementPeriod
)
