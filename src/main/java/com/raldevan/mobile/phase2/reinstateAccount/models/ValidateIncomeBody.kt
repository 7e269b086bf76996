/*
 * Request body holding a card id and an income amount string.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

data class ValidateIncomeBody(
    val CardId: String,
    val IncomeAmount: String
)
