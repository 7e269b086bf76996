/*
 * Gson model of a cancel link: its target href and the hints object.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Cancel(
    @SerializedName("hints")
    val hints: Hints,
    @SerializedName("href")
    val href: String
)
