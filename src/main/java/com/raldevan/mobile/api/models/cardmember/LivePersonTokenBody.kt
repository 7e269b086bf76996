package com.raldevan.mobile.api.models.cardmember

/**
 * Unlike the other models, these properties carry no SerializedName annotation and use capitalised names.
 */
data class LivePersonTokenBody(
        val Audience: String,
        val CustomerId: String,
        val FullName: String,
        val PaymentAmount: Double,
        val PaymentPostDate: String,
        val SsnLast4: String
)
