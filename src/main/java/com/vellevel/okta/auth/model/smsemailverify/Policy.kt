/*
 * Gson model of the remember-device policy: whether it is allowed or on by default, and its
 * lifetime in minutes. A missing key leaves a Boolean false and the lifetime 0.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Policy(
    @SerializedName("allowRememberDevice")
    val allowRememberDevice: Boolean,
    @SerializedName("factorsPolicyInfo")
    val factorsPolicyInfo: FactorsPolicyInfo,
    @SerializedName("rememberDeviceByDefault")
    val rememberDeviceByDefault: Boolean,
    @SerializedName("rememberDeviceLifetimeInMinutes")
    val rememberDeviceLifetimeInMinutes: Int
)
