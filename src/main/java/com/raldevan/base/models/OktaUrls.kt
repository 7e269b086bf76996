/*
 * Holds a set of URLs and an Auth value that Gson reads from JSON, matching the snake_case keys
 * named in SerializedName.
 */
package com.raldevan.base.models

import com.google.gson.annotations.SerializedName

/**
 * The four URL strings may be null, but oktaAuth has no default, so Kotlin code must always pass
 * it.
 */
data class OktaUrls (
    @SerializedName("forgot_password")
    var forgotPassword: String? = null,

    @SerializedName("forgot_username")
    var forgotUsername: String? = null,

    @SerializedName("okta_callback")
    var oktaCallback: String? = null,

    @SerializedName("setup_account")
    var setupAccount: String? = null,

    @SerializedName("auth")
    var oktaAuth: Auth
)
