package com.vellevel.okta.auth.model.oauth2token

import json.JsonKey

/**
 * Keys keep OAuth 2.0 snake_case names; expires_in counts seconds, not milliseconds.
 */
data class OAuthTokenResponse(
    @JsonKey("access_token") val accessToken: String,
    @JsonKey("expires_in") val expiresIn: Int,
    @JsonKey("id_token") val idToken: String,
    @JsonKey("refresh_token") val refreshToken: String,
    @JsonKey("scope") val scope: String,
    @JsonKey("token_type") val tokenType: String,
)
