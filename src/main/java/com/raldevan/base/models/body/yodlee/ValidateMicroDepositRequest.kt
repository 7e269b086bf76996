/*
 * Holds the account type, account and routing numbers, and the two deposit amounts for a
 * micro-deposit check; Gson writes each field under its annotated key.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class ValidateMicroDepositRequest(
    @SerializedName("AccountType") val accountType: String,
    @SerializedName("amount1") val amount1: Double,
    @SerializedName("amount2") val amount2: Double,
    @SerializedName("BankAccountNumber") val bankAccountNumber: String,
    @SerializedName("RoutingNumber") val routingNumber: String,
)
