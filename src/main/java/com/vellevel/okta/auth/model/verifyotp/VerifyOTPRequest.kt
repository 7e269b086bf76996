/*
 * Request body for OTP verification that pairs the entered pass code with the current state token.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class VerifyOTPRequest(

    @SerializedName("passCode")
    val passCode: String,
    @SerializedName("stateToken")
    val stateToken: String
)
