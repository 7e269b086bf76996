/*
 * Gson model of one factor: the JSON key _links maps to links, while type, provider and vendor
 * arrive as plain strings.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Factor(
    @SerializedName("_links")
    val links: Links,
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
