/*
 * User from the OTP reply: its id, its password-change time as a raw string, and its profile.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("passwordChanged")
    val passwordChanged: String,
    @SerializedName("profile")
    val profile: Profile
)
