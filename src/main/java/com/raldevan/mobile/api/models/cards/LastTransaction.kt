/*
 * One transaction parsed by Gson: a Double amount, two Long date values for the transaction and
 * its posting, and status, reference number and type strings.
 */
package com.raldevan.mobile.api.models.cards

import com.google.gson.annotations.SerializedName

data class LastTransaction(
    @SerializedName("Amount")
    val amount: Double,

    @SerializedName("Date")
    val transactionDate: Long,

    @SerializedName("PostedDate")
    val postedDate: Long,

    @SerializedName("Status")
    val status: String,

    @SerializedName("ReferenceNumber")
    val referenceNumber: String,

    @SerializedName("Type")
    val type: String
)
