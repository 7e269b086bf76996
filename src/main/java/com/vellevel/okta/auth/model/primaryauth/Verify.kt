/*
 * Pairs a hints object with the href string read from JSON.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Verify (
    @SerializedName("hints") val hints: Hints,
    @SerializedName("href") val href: String,

)
