package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Matches Cancel field for field, yet equals never treats them as equal.
 */
data class Prev(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String
)
