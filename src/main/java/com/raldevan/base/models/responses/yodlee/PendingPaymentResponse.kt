package com.raldevan.base.models.responses.yodlee

import com.google.gson.annotations.SerializedName

/**
 * Tells whether a bank account still has payments pending, before it is updated or removed.
 */
data class PendingPaymentResponse(
    @get:JvmName("hasPendingPayments")
    @SerializedName("HasPendingPayments")
    val hasPendingPayments: Boolean
)
