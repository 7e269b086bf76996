package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Same shape as smsemailverify.User, but its profile uses this package's Profile.
 */
data class User(
    @c_2("id")
    val id: String,
    @c_2("passwordChanged")
    val passwordChanged: String,
    @c_2("profile")
    val profile: Profile
)
