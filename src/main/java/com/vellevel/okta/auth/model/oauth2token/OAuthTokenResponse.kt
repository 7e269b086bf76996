/*
 * Maps a JSON reply from an OAuth 2.0 token endpoint onto Kotlin properties, using Gson snake_case
 * names.
 */
package com.vellevel.okta.auth.model.oauth2token

import com.google.gson.annotations.SerializedName

/**
 * Under OAuth 2.0, expiresIn counts seconds of access-token lifetime, so 3600 means one hour.
 */
data class OAuthTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("id_token") val idToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("token_type") val tokenType: String,
)
