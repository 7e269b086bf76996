/*
 * Lists the methods a link allows, read by Gson from the "allow" array.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Hints(
    @SerializedName("allow")
    val allow: List<String>
)
