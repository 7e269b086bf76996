package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

/**
 * A model class to bind request body with bank details
 */
data class BankAccount(

        @SerializedName("AccountNumber")
        var accountNumber: String? = null,

        @SerializedName("RoutingNumber")
        var routingNumber: String? = null,

        @SerializedName("AccountType")
        var accountType: Int? = null,

        @SerializedName("BankName")
        var bankName: String? = null
)
