package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Keeping passCode a String preserves leading zeros, so "012345" stays six characters.
 */
data class VerifyOTPRequest(

    @c_2("passCode")
    val passCode: String,
    @c_2("stateToken")
    val stateToken: String
)
