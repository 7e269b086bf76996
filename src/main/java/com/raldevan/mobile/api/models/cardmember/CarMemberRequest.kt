/*
 * Request body naming an app, customer, program and tracking id, each sent under a capitalised
 * JSON key.
 */
package com.raldevan.mobile.api.models.cardmember

import com.google.gson.annotations.SerializedName

data class CarMemberRequest(
        @SerializedName("AppId") val appId: String,
        @SerializedName("CustomerId") val customerId: String,
        @SerializedName("ProgramId") val programId: String,
        @SerializedName("TrackingId") val trackingId: String
)
