package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Wraps the verifyotp User, whose profile is Profile rather than ProfileX.
 */
data class Embedded(
    @c_2("user")
    val user: User
)
