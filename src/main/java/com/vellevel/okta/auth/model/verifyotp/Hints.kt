/*
 * Holds the allow list of strings taken from a link's hints object.
 */
package com.vellevel.okta.auth.model.verifyotp

import com.google.gson.annotations.SerializedName

data class Hints(
    @SerializedName("allow")
    val allow: List<String>
)
