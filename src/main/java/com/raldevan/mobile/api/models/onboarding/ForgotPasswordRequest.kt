/*
 * Groups two Gson request bodies for password-reset verification; SerializedName gives each
 * property its JSON key.
 */
package com.raldevan.mobile.api.models.onboarding

import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest {

    data class ValidatePassWordReset(
        @SerializedName("SSN") val ssn: String,
        @SerializedName("CardNumber") val cardNumber: String,
        @SerializedName("SignaturePanelCode") val signaturePanelCode: String,
        @SerializedName("GoodThruDate") val goodThruDate: String
    )

    data class ValidateVerificationCode(
        @SerializedName("SSN") val ssn: String,
        @SerializedName("VerificationCode") val verificationCode: String,
        @SerializedName("Type") val type: String = "TemporaryAccessCode"
    )
}
