/*
 * Gson-mapped data class of five non-null strings, each read from the JSON key named in its
 * SerializedName annotation.
 */
package com.raldevan.base.models

import com.google.gson.annotations.SerializedName

data class Auth (
    @SerializedName("url") val url: String,
    @SerializedName("issuerId") val issuerId: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("scopes") val scopes: String,
    @SerializedName("androidRedirectUri") val androidRedirectUri: String,
)
