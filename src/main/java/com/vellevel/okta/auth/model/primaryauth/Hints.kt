package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * allow is a non-null list of strings, though that list may be empty.
 */
data class Hints(
    @c_2("allow")
    val allow: List<String>
)
