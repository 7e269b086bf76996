/*
 * Gson model of a link object holding its href and its allowed-method hints.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Cancel(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String
)
