/*
 * Body holding a single card id under the property name CardId.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

data class CheckAutoPayEligibilityBody(
    val CardId: String
)
