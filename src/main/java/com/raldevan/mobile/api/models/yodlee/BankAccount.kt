/*
 * Bank account details for Gson, each property bound to the capitalized JSON key in its
 * annotation; every field is nullable and defaults to null.
 */
package com.raldevan.mobile.api.models.yodlee

import com.google.gson.annotations.SerializedName

data class BankAccount(

	@SerializedName("AccountNumber") var accountNumber: String? = null,

	@SerializedName("RoutingNumber") var routingNumber: String? = null,

	@SerializedName("AccountType") var accountType: Int? = null,

	@SerializedName("BankAccountId") var bankAccountId: Long? = null,

	@SerializedName("BankName") var bankName: String? = null
)
