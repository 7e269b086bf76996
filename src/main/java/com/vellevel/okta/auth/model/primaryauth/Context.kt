/*
 * Gson model of the request context, carrying only a device token string.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Context(
    @SerializedName("deviceToken")
    val deviceToken: String
)
