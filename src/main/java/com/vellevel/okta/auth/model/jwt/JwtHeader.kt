package com.vellevel.okta.auth.model.jwt

import json.JsonKey
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both alg and kid must be supplied.
 */
@Serializable
data class JwtHeader(
    @JsonKey("alg")
    val alg: String,
    @JsonKey("kid")
    val kid: String,
)
