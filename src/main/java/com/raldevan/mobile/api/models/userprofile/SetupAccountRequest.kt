/*
 * Request bodies for the two account-setup validation calls, serialized by Gson so each property
 * is sent under the JSON key in its @SerializedName annotation. ValidateRegistration sends card
 * fields with the credentials; ValidateRegistrationNoCard sends a verification code instead of
 * card fields.
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

class SetupAccountRequest {

    data class ValidateRegistration(
            @SerializedName("NameOnCard")
            val name: String,
            @SerializedName("EmailAddress")
            val email: String,
            @SerializedName("Ssn")
            val ssn: String,
            @SerializedName("CardNumber")
            val cardNumber: String,
            @SerializedName("GoodThruDate")
            val goodThru: String,
            @SerializedName("SignaturePanelCode")
            val cvv: String,
            @SerializedName("Username")
            val username: String,
            @SerializedName("Password")
            val password: String
    )

    /**
     * Because verificationCode is an Int, it is sent as a JSON number, so any leading zeros are
     * lost.
     */
    data class ValidateRegistrationNoCard(
            @SerializedName("VerificationCode")
            val verificationCode: Int,
            @SerializedName("EmailAddress")
            val email: String,
            @SerializedName("Ssn")
            val ssn: String,
            @SerializedName("Username")
            val username: String,
            @SerializedName("Password")
            val password: String
    )
}
