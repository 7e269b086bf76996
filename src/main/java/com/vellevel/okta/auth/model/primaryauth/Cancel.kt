package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Both fields are non-null with no defaults, so each must be supplied.
 */
data class Cancel(
    @c_2("hints")
    val hints: Hints,
    @c_2("href")
    val href: String
)
