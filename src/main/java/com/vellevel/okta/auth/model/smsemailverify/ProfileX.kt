package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Separate from Profile; every field here is a non-null String.
 */
data class ProfileX(
    @c_2("firstName")
    val firstName: String,
    @c_2("lastName")
    val lastName: String,
    @c_2("locale")
    val locale: String,
    @c_2("login")
    val login: String,
    @c_2("timeZone")
    val timeZone: String
)
