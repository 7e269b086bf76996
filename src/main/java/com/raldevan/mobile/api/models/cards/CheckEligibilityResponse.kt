/*
 * Gson maps these properties by their own names, without annotations.
 */
package com.raldevan.mobile.api.models.cards

data class CheckEligibilityResponse(
    val IsEligible: Boolean,
    val ValidationErrors: Any
)
