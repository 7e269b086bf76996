/*
 * Gson-parsed savings account overview: a Double balance, the LastFourAccount string and one
 * nested LastTransaction record.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class SavingsAccountOverviewResponse(
    @SerializedName("Balance")
    val balance: Double,

    @SerializedName("LastFourAccount")
    val lastFourAccount: String,

    @SerializedName("LastTransaction")
    val lastTransaction: LastTransaction
)
