/*
 * Gson model of a factor's _links object, holding only its verify entry.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("verify")
    val verify: Verify
)
