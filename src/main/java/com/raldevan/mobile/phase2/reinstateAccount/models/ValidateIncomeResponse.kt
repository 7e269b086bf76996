package com.raldevan.mobile.phase2.reinstateAccount.models

import com.google.gson.annotations.SerializedName

/**
 * Each field has a default, so a response missing one still builds; attempts default to -1. JSON
 * keys come from the SerializedName strings, not from the property names.
 */
data class ValidateIncomeResponse(
    @SerializedName("IsGreaterThanMinimum")
    val isGreaterThanMinimum: Boolean = false,
    @SerializedName("IsIncomeEligible")
    val isIncomeEligible: Boolean = false,
    @SerializedName("NumberOfRemainingAttempts")
    val numberOfRemainingAttempts: Int = -1
)
