/*
 * Gson model for primary authentication that serializes the nested context and options objects
 * together with the username and password strings.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class PrimaryAuthenticationRequest(
    @SerializedName("context")
    val context: Context,
    @SerializedName("options")
    val options: Options,
    @SerializedName("password")
    val password: String,
    @SerializedName("username")
    val username: String
)
