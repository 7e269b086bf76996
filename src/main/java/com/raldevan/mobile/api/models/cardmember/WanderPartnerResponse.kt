/*
 * Holds one partner record tied to a credit account, read from JSON, where Gson matches each
 * capitalized key to its camelCase property.
 */
package com.raldevan.mobile.api.models.cardmember

import com.google.gson.annotations.SerializedName

/**
 * The timestamps stay raw strings, and only VersionNumber is read as a number.
 */
data class WanderPartnerResponse(
    @SerializedName("CreatedBy") val createdBy: String,
    @SerializedName("CreatedTimestamp") val createdTimestamp: String,
    @SerializedName("CreditAccountId") val creditAccountId: String,
    @SerializedName("Partner") val partner: String,
    @SerializedName("PartnerId") val partnerId: String,
    @SerializedName("Status") val status: String,
    @SerializedName("UpdatedBy") val updatedBy: String,
    @SerializedName("UpdatedTimestamp") val updatedTimestamp: String,
    @SerializedName("VersionNumber") val versionNumber: Int
)
