/*
 * Request body for SSN validation; only ssn must be supplied, while the other two fields have
 * defaults.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class ValidateSSNRequest(
    @SerializedName("NameOnCard") val nameOnCard: String = "",
    @SerializedName("SSN") val ssn: String,
    @SerializedName("CodeVerificationFlow") val codeVerificationFlow: String = ""
)
