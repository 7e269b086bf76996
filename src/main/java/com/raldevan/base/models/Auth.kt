package com.raldevan.base.models

import hn.c_2

/**
 * Every field is a non-null String with no default, so each value must be given; scopes is one
 * String.
 */
data class Auth (
    @c_2("url") val url: String,
    @c_2("issuerId") val issuerId: String,
    @c_2("clientId") val clientId: String,
    @c_2("scopes") val scopes: String,
    @c_2("androidRedirectUri") val androidRedirectUri: String,
)
