package com.raldevan.mobile.api.models.auth

import android.os.Parcelable
import hn.c_2
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so it can go in a Bundle; refreshToken is the only required non-null string.
 */
@Parcelize
data class IdpToken(@c_2("AccessToken")  val accessToken : String?,
                    @c_2("ExpiresIn") val expiresIn : Int,
                    @c_2("TokenType") val tokenType: String?,
                    @c_2("RefreshToken") val refreshToken: String

) : Parcelable
