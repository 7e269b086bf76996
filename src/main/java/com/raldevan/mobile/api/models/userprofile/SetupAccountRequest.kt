package com.raldevan.mobile.api.models.userprofile

import hn.c_2

class SetupAccountRequest {

    data class ValidateRegistration(
            @c_2("NameOnCard")
            val name: String,
            @c_2("EmailAddress")
            val email: String,
            @c_2("Ssn")
            val ssn: String,
            @c_2("CardNumber")
            val cardNumber: String,
            @c_2("GoodThruDate")
            val goodThru: String,
            @c_2("SignaturePanelCode")
            val cvv: String,
            @c_2("Username")
            val username: String,
            @c_2("Password")
            val password: String
    )

    /**
     * Variant without card details: a verification code replaces the name, card number, good-thru
     * date and signature panel code. Email, SSN, username and password match ValidateRegistration.
     */
    data class ValidateRegistrationNoCard(
            @c_2("VerificationCode")
            val verificationCode: Int,
            @c_2("EmailAddress")
            val email: String,
            @c_2("Ssn")
            val ssn: String,
            @c_2("Username")
            val username: String,
            @c_2("Password")
            val password: String
    )
}
