/*
 * Groups two password-reset request bodies, one checking a verification code and one checking card
 * details, with @SerializedName fixing each JSON key.
 */
package com.raldevan.base.models.body

import com.raldevan.base.models.body.BaseRequestModel.Companion.TYPE_TEMPORARY_ACCESS_CODE
import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest {

    data class ValidateVerificationCode(
        @SerializedName("SSN") val ssn: String,
        @SerializedName("VerificationCode") val verificationCode: String,
        @SerializedName("Type") val type: String = TYPE_TEMPORARY_ACCESS_CODE
    )

    data class ValidatePassWordReset(
        @SerializedName("SSN") val ssn: String,
        @SerializedName("CardNumber") val cardNumber: String,
        @SerializedName("SignaturePanelCode") val signaturePanelCode: String,
        @SerializedName("GoodThruDate") val goodThruDate: String
    )
}
