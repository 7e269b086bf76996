/*
 * Gson model of link hints, reading the allow array as strings.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Hints(
    @SerializedName("allow")
    val allow: List<String>
)
