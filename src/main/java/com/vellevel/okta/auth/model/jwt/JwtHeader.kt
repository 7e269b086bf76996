/*
 * Holds the two JWT header fields, signing algorithm and key id, both required strings.
 */
package com.vellevel.okta.auth.model.jwt

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class JwtHeader(
    @SerializedName("alg")
    val alg: String,
    @SerializedName("kid")
    val kid: String,
)
