package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Same name as verifyotp.User, but its profile type is ProfileX, not Profile.
 */
data class User(
    @c_2("id")
    val id: String,
    @c_2("passwordChanged")
    val passwordChanged: String,
    @c_2("profile")
    val profile: ProfileX
)
