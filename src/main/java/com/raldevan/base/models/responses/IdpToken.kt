/*
 * Gson model of the token set nested as IdpToken in LoginResponse; expiresIn arrives as a Long.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

data class IdpToken(

    @SerializedName("AccessToken")
    val accessToken: String,
    @SerializedName("ExpiresIn")
    val expiresIn: Long,
    @SerializedName("RefreshToken")
    val refreshToken: String,
    @SerializedName("TokenType")
    val tokenType: String
)
