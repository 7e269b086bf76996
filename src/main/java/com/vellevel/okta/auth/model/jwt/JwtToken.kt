package com.vellevel.okta.auth.model.jwt

import json.JsonKey

/**
 * When omitted, issuedLocalTime takes the local clock, in milliseconds, at construction.
 */
data class JwtToken(
    @JsonKey("algorithm")
    val algorithm: String,
    @JsonKey("keyId")
    val keyId: String,
    @JsonKey("claims")
    val claims: JwtClaims,
    @JsonKey("issuedLocalTime")
    val issuedLocalTime: Long = System.currentTimeMillis(),
)
