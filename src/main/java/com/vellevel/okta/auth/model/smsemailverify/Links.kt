package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Resend is a list, unlike the single cancel, next and prev links.
 */
data class Links(
    @c_2("cancel")
    val cancel: Cancel,
    @c_2("next")
    val next: Next,
    @c_2("prev")
    val prev: Prev,
    @c_2("resend")
    val resend: List<Resend>
)
