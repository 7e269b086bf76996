/*
 * Gson model of one verification factor, holding its type, id, provider, vendor name and
 * phone-number profile.
 */
package com.vellevel.okta.auth.model.smsemailverify

import com.google.gson.annotations.SerializedName

data class Factor(
    @SerializedName("factorType")
    val factorType: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("profile")
    val profile: Profile,
    @SerializedName("provider")
    val provider: String,
    @SerializedName("vendorName")
    val vendorName: String
)
