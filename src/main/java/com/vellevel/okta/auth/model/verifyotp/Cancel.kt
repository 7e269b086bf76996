package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Unlike smsemailverify.Resend, this link carries no name field, only hints and href.
 */
data class Cancel(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String
)
