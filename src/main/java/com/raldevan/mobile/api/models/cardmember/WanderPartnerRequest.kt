/*
 * Request body with creator, credit account, partner and status strings, all sent under
 * capitalised JSON keys.
 */
package com.raldevan.mobile.api.models.cardmember

import com.google.gson.annotations.SerializedName

data class WanderPartnerRequest(
        @SerializedName("CreatedBy") val createdBy: String,
        @SerializedName("CreditAccountId") val creditAccountId: String,
        @SerializedName("Partner") val partner: String,
        @SerializedName("Status") val status: String
)
