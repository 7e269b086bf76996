/*
 * Holds the factor's phone number, read by Gson from "phoneNumber".
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("phoneNumber")
    val phoneNumber: String
)
