/*
 * Collects the cancel, next and prev links plus a list of resend links, each deserialized by Gson.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("cancel")
    val cancel: Cancel,
    @SerializedName("next")
    val next: Next,
    @SerializedName("prev")
    val prev: Prev,
    @SerializedName("resend")
    val resend: List<Resend>
)
