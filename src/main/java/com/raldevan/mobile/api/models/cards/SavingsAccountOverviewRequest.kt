/*
 * JSON request body carrying one savings account number, keyed SavingsAccountNumber.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class SavingsAccountOverviewRequest(
    @SerializedName("SavingsAccountNumber")
    val savingsAccountNumber: String
)
