/*
 * Identity-provider token payload, mapped from capitalised JSON keys by Gson.
 */
package com.raldevan.mobile.api.models.auth

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdpToken(@SerializedName("AccessToken")  val accessToken : String?,
                    @SerializedName("ExpiresIn") val expiresIn : Int,
                    @SerializedName("TokenType") val tokenType: String?,
                    @SerializedName("RefreshToken") val refreshToken: String

) : Parcelable
