package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Holds one non-null token; as a data class, equal tokens compare equal.
 */
data class Context(
    @c_2("deviceToken")
    val deviceToken: String
)
