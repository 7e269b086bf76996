package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * All three parts are non-null properties, so none is optional here.
 */
data class Embedded(
    @c_2("factor")
    val factor: Factor,
    @c_2("policy")
    val policy: Policy,
    @c_2("user")
    val user: User
)
