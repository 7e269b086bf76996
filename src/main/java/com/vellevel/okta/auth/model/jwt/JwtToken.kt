/*
 * Pairs a token's algorithm and key id with its parsed claims and a local timestamp.
 */
package com.vellevel.okta.auth.model.jwt

import com.google.gson.annotations.SerializedName

/**
 * When not passed in, issuedLocalTime defaults to device-clock epoch milliseconds at construction.
 */
data class JwtToken(
    @SerializedName("algorithm")
    val algorithm: String,
    @SerializedName("keyId")
    val keyId: String,
    @SerializedName("claims")
    val claims: JwtClaims,
    @SerializedName("issuedLocalTime")
    val issuedLocalTime: Long = System.currentTimeMillis(),
)
