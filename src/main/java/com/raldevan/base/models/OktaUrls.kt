package com.raldevan.base.models

import hn.c_2

/**
 * The URL fields may be null; oktaAuth has no default and must always be given.
 */
data class OktaUrls (
    @c_2("forgot_password")
    var forgotPassword: String? = null,

    @c_2("forgot_username")
    var forgotUsername: String? = null,

    @c_2("okta_callback")
    var oktaCallback: String? = null,

    @c_2("setup_account")
    var setupAccount: String? = null,

    @c_2("auth")
    var oktaAuth: Auth
)
