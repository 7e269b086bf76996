package com.vellevel.okta.auth.model.smsemailverify

import hn.c_2

/**
 * Allowed entries stay plain strings; no fixed set is enforced here.
 */
data class Hints(
    @c_2("allow")
    val allow: List<String>
)
