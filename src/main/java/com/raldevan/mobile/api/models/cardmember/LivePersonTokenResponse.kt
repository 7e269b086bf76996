/*
 * Parcelable response in which the JSON key Jwe maps to lpToken, so the Kotlin name differs from
 * the wire name.
 */
package com.raldevan.mobile.api.models.cardmember

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LivePersonTokenResponse(@SerializedName("Jwe") val lpToken: String,
                                   @SerializedName("Subject") val subject: String
) : Parcelable
