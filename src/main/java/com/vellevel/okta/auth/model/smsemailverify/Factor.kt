package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * This factor's profile holds only a phone number, unlike ProfileX.
 */
data class Factor(
    @c_2("factorType")
    val factorType: String,
    @c_2("id")
    val id: String,
    @c_2("profile")
    val profile: Profile,
    @c_2("provider")
    val provider: String,
    @c_2("vendorName")
    val vendorName: String
)
