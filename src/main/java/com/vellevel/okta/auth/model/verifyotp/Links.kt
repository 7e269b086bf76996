package com.vellevel.okta.auth.model.verifyotp

import hn.c_2

/**
 * Holds only the cancel link; no other link relations are modelled for this step.
 */
data class Links(
    @c_2("cancel")
    val cancel: Cancel
)
