package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Locale and timeZone stay raw strings; nothing here checks their format.
 */
data class Profile(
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
