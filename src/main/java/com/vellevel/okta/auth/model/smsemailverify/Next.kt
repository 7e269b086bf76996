package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Next adds a name to the href and hints that Prev has.
 */
data class Next(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String,
    @c_2("name")
    val name: String
)
