/*
 * Resend link parsed by Gson: the href to call, its name and its hints.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Resend(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String,
    @SerializedName("name")
    val name: String
)
