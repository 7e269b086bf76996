/*
 * Gson model of the next link, which adds a name to the href and hints.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Next(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String,
    @SerializedName("name")
    val name: String
)
