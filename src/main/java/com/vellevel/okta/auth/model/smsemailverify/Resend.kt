package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Every field is required, and hints resolves to this package's Hints.
 */
data class Resend(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String,
    @c_2("name")
    val name: String
)
