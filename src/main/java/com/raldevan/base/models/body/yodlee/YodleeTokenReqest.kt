/*
 * Bank account details that Gson writes under capitalized keys such as AccountNumber.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

/**
 * Fields default to null, and Gson's default settings leave null fields out when writing.
 */
data class YodleeTokenReqest(
    @SerializedName("AccountNumber")
    var accountNumber : String? = null,
    @SerializedName("RoutingNumber")
    var routingNumber : String? = null,
    @SerializedName("AccountType")
    var accountType : Int? = null,
    @SerializedName("BankAccountId")
    var bankAccountId : Long? = null,
    @SerializedName("BankName")
    var bankName : String? = null,
)
