package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Carries only the state token, which is required and cannot be null.
 */
data class SMSEmailVerifyRequest(
    @c_2("stateToken")
    val stateToken: String
)
