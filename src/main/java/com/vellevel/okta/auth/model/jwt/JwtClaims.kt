/*
 * Models the claims in a JWT payload for Gson or kotlinx.serialization.
 */
package com.vellevel.okta.auth.model.jwt

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class JwtClaims(
    @SerializedName("ver")
    val version: String,
    @SerializedName("jti")
    val jti: String,
    @SerializedName("iss")
    val issuer: String,
    @SerializedName("aud")
    val audience: String,
    @SerializedName("iat")
    val issueAt: Int,
    @SerializedName("exp")
    val expiresAt: Int,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("auth_time")
    val authenticatedTime: String,
    @SerializedName("sub")
    val sub: String,
    @SerializedName("individualUniqueIdentifier")
    val individualUniqueIdentifier: String
)
