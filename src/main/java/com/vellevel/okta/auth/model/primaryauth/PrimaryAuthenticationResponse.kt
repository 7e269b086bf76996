/*
 * Holds the parsed reply to a primary authentication request, which Gson fills from JSON by the
 * annotated key names.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

/**
 * The expiry time and status stay raw strings and are not parsed.
 */
data class PrimaryAuthenticationResponse (
    @SerializedName("_embedded") val embedded: Embedded,
    @SerializedName("_links") val links: LinksX,
    @SerializedName("expiresAt") val expiresAt: String,
    @SerializedName("stateToken") val stateToken: String,
    @SerializedName("status") val status: String,
    @SerializedName("sessionToken") val sessionToken: String
)
