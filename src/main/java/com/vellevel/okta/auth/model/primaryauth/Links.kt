package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Holds only verify, which is required and cannot be null here.
 */
data class Links(
    @c_2("verify")
    val verify: Verify
)
