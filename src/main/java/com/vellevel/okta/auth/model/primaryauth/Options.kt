package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Both flags are non-null Booleans, and neither has a default value here.
 */
data class Options(
    @c_2("multiOptionalFactorEnroll")
    val multiOptionalFactorEnroll: Boolean,
    @c_2("warnBeforePasswordExpired")
    val warnBeforePasswordExpired: Boolean
)
