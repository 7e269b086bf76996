/*
 * Gson model of the SMS or email verify reply: status, factor result, challenge type and expiry
 * are kept as raw strings, next to a state token, the embedded user and the links.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class SMSEmailVerifyResponse(
    @SerializedName("_embedded")
    val embedded: Embedded,
    @SerializedName("_links")
    val links: Links,
    @SerializedName("challengeType")
    val challengeType: String,
    @SerializedName("expiresAt")
    val expiresAt: String,
    @SerializedName("factorResult")
    val factorResult: String,
    @SerializedName("stateToken")
    val stateToken: String,
    @SerializedName("status")
    val status: String
)
