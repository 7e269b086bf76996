package com.raldevan.mobile.api.models.cardmember

import hn.c_2

/**
 * All four identifiers are non-null strings that must be supplied on construction.
 */
data class CarMemberRequest(
        @c_2("AppId") val appId: String,
        @c_2("CustomerId") val customerId: String,
        @c_2("ProgramId") val programId: String,
        @c_2("TrackingId") val trackingId: String
)
