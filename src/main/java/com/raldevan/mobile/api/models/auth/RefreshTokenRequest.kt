package com.raldevan.mobile.api.models.auth

import hn.c_2

/**
 * Holds just the refresh token, which must be non-null when constructed.
 */
data class RefreshTokenRequest (@c_2("RefreshToken") val refreshToken: String)
