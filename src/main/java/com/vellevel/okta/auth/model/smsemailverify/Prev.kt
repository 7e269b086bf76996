/*
 * Gson model of the prev link, carrying only its href and hints.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Prev(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String
)
