/*
 * Cancel link parsed by Gson: the href to call and its hints.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class Cancel(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String
)
