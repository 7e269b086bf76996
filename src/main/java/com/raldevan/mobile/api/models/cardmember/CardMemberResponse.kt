/*
 * Response with a message and a token, read from lowercase JSON keys.
 */
package com.raldevan.mobile.api.models.cardmember

import com.google.gson.annotations.SerializedName

data class CardMemberResponse(@SerializedName("message") val message: String,
                              @SerializedName("token") val token: String)
