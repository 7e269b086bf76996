/*
 * Gson model of the policy: two remember-device flags, an integer device lifetime, and
 * factorsPolicyInfo, which Gson reads into an object with no fields.
 */
package com.vellevel.okta.auth.model.primaryauth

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
