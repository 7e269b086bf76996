/*
 * Gson model of two boolean options, each serialized under its property name as key.
 */
package com.vellevel.okta.auth.model.primaryauth

import com.google.gson.annotations.SerializedName

data class Options(
    @SerializedName("multiOptionalFactorEnroll")
    val multiOptionalFactorEnroll: Boolean,
    @SerializedName("warnBeforePasswordExpired")
    val warnBeforePasswordExpired: Boolean
)
