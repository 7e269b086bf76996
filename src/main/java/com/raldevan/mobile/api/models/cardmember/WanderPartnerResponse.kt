package com.raldevan.mobile.api.models.cardmember

import hn.c_2

/**
 * All fields are non-null; timestamps stay raw strings here, and versionNumber is the only Int.
 */
data class WanderPartnerResponse(
    @c_2("CreatedBy") val createdBy: String,
    @c_2("CreatedTimestamp") val createdTimestamp: String,
    @c_2("CreditAccountId") val creditAccountId: String,
    @c_2("Partner") val partner: String,
    @c_2("PartnerId") val partnerId: String,
    @c_2("Status") val status: String,
    @c_2("UpdatedBy") val updatedBy: String,
    @c_2("UpdatedTimestamp") val updatedTimestamp: String,
    @c_2("VersionNumber") val versionNumber: Int
)
