package com.raldevan.mobile.phase2.reinstateAccount.models

/**
 * Each field has a default, so a response missing one still builds; attempts default to -1.
 */
data class ValidateIncomeResponse(
    val IsGreaterThanMinimum: Boolean = false,
    val IsIncomeEligible: Boolean = false,
    val NumberOfRemainingAttempts: Int = -1
)
