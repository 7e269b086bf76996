/*
 * Gson model of a passcode verification reply, mapping the underscore-prefixed JSON keys onto
 * embedded and links alongside the session token.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class VerifyOTPResponse(
    @SerializedName("_embedded")
    val embedded: Embedded,
    @SerializedName("_links")
    val links: Links,
    @SerializedName("expiresAt")
    val expiresAt: String,
    @SerializedName("sessionToken")
    val sessionToken: String,
    @SerializedName("status")
    val status: String
)
