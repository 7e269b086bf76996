package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Lifetime is a plain Int; only the property name gives its unit.
 */
data class Policy(
    @c_2("allowRememberDevice")
    val allowRememberDevice: Boolean,
    @c_2("factorsPolicyInfo")
    val factorsPolicyInfo: FactorsPolicyInfo,
    @c_2("rememberDeviceByDefault")
    val rememberDeviceByDefault: Boolean,
    @c_2("rememberDeviceLifetimeInMinutes")
    val rememberDeviceLifetimeInMinutes: Int
)
