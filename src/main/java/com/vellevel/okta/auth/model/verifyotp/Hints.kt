package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * An empty allow list is valid; nothing here requires at least one entry.
 */
data class Hints(
    @c_2("allow")
    val allow: List<String>
)
