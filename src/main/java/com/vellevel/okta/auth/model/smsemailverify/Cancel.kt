package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Same fields as Prev, but data-class equality never matches across the two types.
 */
data class Cancel(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String
)
