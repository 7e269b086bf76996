package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * The phone number is kept as an unparsed String, with no format check.
 */
data class Profile(
    @c_2("phoneNumber")
    val phoneNumber: String
)
