package com.vellevel.okta.auth.model.primaryauth

import hn.c_2

/**
 * All four parts are required, and none has a default or accepts null.
 */
data class PrimaryAuthenticationRequest(
    @c_2("context")
    val context: Context,
    @c_2("options")
    val options: Options,
    @c_2("password")
    val password: String,
    @c_2("username")
    val username: String
)
