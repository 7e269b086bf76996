/*
 * Request body carrying a refresh token, serialised under the JSON key RefreshToken.
 */
package com.raldevan.mobile.api.models.auth

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest (@SerializedName("RefreshToken") val refreshToken: String)
