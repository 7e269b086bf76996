/*
 * Gson wrapper that holds the single embedded user object from the OTP reply.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class Embedded(
    @SerializedName("user")
    val user: User
)
