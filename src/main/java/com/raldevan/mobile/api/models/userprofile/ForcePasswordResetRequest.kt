package com.raldevan.mobile.api.models.userprofile

import hn.c_2

class ForcePasswordResetRequest {

    /**
     * Send value, not ordinal: CODE.ordinal is 1 but its value is 2.
     */
    enum class CustomerAuthenticationMethod(val value: Int) {
        CARD(1),
        CODE(2)
    }

    data class UserNameExists(
            @c_2(value = "username")
            val username: String
    )

    data class CreateCustomerBlock(
            @c_2(value = "customerId")
            val customerId: String
    )

    data class ResetCredentials(
            @c_2(value = "SSN")
            val ssn: String,
            @c_2(value = "Password")
            val password: String,
            @c_2(value = "VerifyPassword")
            val verifyPassword: String,
            @c_2(value = "Username")
            var username: String
    )

    /**
     * customerAuthenticationMethod is a plain Int with no default, so every caller must supply
     * one. ssn, password and verifyPassword are nullable but also have no default, so they must be
     * passed too, even as null.
     */
    data class PriroRel(
            @c_2(value = "SSN")
            val ssn: String?,
            @c_2(value = "Password")
            val password: String?,
            @c_2(value = "VerifyPassword")
            val verifyPassword: String?,
            @c_2(value = "Username")
            var username: String? = null,
            @c_2(value = "VerificationCode")
            var verificationCode: String? = null,
            @c_2(value = "NameOnCard")
            var nameOnCard: String? = null,
            @c_2(value = "CardNumber")
            val cardNumber: String? = null,
            @c_2(value = "GoodThruDate")
            var goodThruDate: String? = null,
            @c_2(value = "SignaturePanelCode")
            var signaturePanelCode: String? = null,
            @c_2(value = "CustomerAuthenticationMethod")
            var customerAuthenticationMethod: Int
    )
}
