/*
 * User embedded in the verify reply: its id, its password-change time as an unparsed string, and a
 * ProfileX profile.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("passwordChanged")
    val passwordChanged: String,
    @SerializedName("profile")
    val profile: ProfileX
)
