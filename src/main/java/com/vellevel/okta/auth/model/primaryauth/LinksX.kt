package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * Holds only cancel, which is required and cannot be null here.
 */
data class LinksX(
    @c_2("cancel")
    val cancel: Cancel
)
