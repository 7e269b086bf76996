/*
 * Holds one bank account's number, integer type code, bank name and routing number, serialized by
 * Gson under capitalized JSON keys.
 */
package com.raldevan.module.yodlee.ui.yodleeBank

import com.google.gson.annotations.SerializedName

data class BankAccount (
    @SerializedName("AccountNumber")
    val accountNumber: String,
    @SerializedName("AccountType")
    val accountType: Int,
    @SerializedName("BankName")
    val bankName: String,
    @SerializedName("RoutingNumber")
    val routingNumber: String
)
