package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Expiry, factor result and status stay raw strings, so callers must parse or compare them.
 */
data class SMSEmailVerifyResponse(
    @c_2("_embedded")
    val embedded: Embedded,
    @c_2("_links")
    val links: Links,
    @c_2("challengeType")
    val challengeType: String,
    @c_2("expiresAt")
    val expiresAt: String,
    @c_2("factorResult")
    val factorResult: String,
    @c_2("stateToken")
    val stateToken: String,
    @c_2("status")
    val status: String
)
