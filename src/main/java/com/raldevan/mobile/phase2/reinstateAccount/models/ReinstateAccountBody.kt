/*
 * Immutable reinstatement request body grouping an Address with card, income, reissue and phone
 * values.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address

data class ReinstateAccountBody(
    val Address: Address,
    val CardId: String,
    val IncomeAmount: String,
    val IsIncomeEligible: Boolean,
    val ReissuePlastic: Boolean,
    val UserPhoneNumber: String
)
