/*
 * Card activation body; each non-null String property is written under the capitalized key named
 * in its @SerializedName.
 */
package com.raldevan.base.models.body.cardactivation

import com.google.gson.annotations.SerializedName

data class CardActivationRequest(
    @SerializedName("CreditAccountId") val creditAccountId: String,
    @SerializedName("ExpirationDate") val expirationDate: String,
    @SerializedName("IpAddress") val ipAddress: String,
    @SerializedName("Last4CardNumber") val last4CardNumber: String,
    @SerializedName("SecurityCode") val securityCode: String,
    @SerializedName("Source") val source: String
)
