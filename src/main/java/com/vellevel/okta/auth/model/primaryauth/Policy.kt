package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * The lifetime is a whole count of minutes, so 1440 means one day.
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
