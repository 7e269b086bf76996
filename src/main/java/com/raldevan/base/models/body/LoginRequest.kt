/*
 * Login body whose mutable fields are nullable and default to null.
 */
package com.raldevan.base.models.body

data class LoginRequest(
    var username: String? = null,
    var password: String? = null,
    var osVersion: String? = null
)
