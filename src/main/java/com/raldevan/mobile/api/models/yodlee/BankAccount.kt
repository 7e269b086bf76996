package com.raldevan.mobile.api.models.yodlee

import hn.c_2

/**
 * All fields are nullable with defaults, so an empty instance is valid.
 */
data class BankAccount(

	@c_2("AccountNumber") var accountNumber: String? = null,

	@c_2("RoutingNumber") var routingNumber: String? = null,

	@c_2("AccountType") var accountType: Int? = null,

	@c_2("BankAccountId") var bankAccountId: Long? = null,

	@c_2("BankName") var bankName: String? = null
)
