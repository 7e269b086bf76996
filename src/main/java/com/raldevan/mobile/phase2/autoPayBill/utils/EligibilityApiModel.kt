/*
 * Holds one card's eligibility request body and whether its check has finished.
 */
package com.raldevan.mobile.phase2.autoPayBill.utils

import com.raldevan.mobile.api.models.phase2.autoPay.CheckAutoPayEligibilityBody

data class EligibilityApiModel(
    var cardId: String,
    var eligibilityBody: CheckAutoPayEligibilityBody,
    var completed: Boolean = false,
)
