package com.raldevan.mobile.api.models.cardmember

import hn.c_2

/**
 * All four fields are required non-null strings; status and partner are free text.
 */
data class WanderPartnerRequest(
        @c_2("CreatedBy") val createdBy: String,
        @c_2("CreditAccountId") val creditAccountId: String,
        @c_2("Partner") val partner: String,
        @c_2("Status") val status: String
)
