/*
 * Gson model of a links object holding only the cancel link.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class LinksX(
    @SerializedName("cancel")
    val cancel: Cancel
)
