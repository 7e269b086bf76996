package com.raldevan.base.models.responses

import hn.c_2

/**
 * expiresIn is a bare Long with no unit; expiry must be counted from receipt.
 */
data class IdpToken(

    @c_2("AccessToken")
    val accessToken: String,
    @c_2("ExpiresIn")
    val expiresIn: Long,
    @c_2("RefreshToken")
    val refreshToken: String,
    @c_2("TokenType")
    val tokenType: String
)
