/*
 * Profile of the verified user, with every field a plain string; locale and time zone stay
 * unparsed, so callers must convert them themselves.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("login")
    val login: String,
    @SerializedName("timeZone")
    val timeZone: String
)
