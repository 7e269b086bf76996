/*
 * Groups several Gson request bodies as nested types; the outer class holds no state itself.
 * CustomerAuthenticationMethod pairs each option with an Int. PriroRel stores that option as a
 * plain Int, so callers pass the enum's value.
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

class ForcePasswordResetRequest {

    /**
     * value is the number placed in a request, for example CODE gives 2.
     */
    enum class CustomerAuthenticationMethod(val value: Int) {
        CARD(1),
        CODE(2)
    }

    /**
     * This key and the one in CreateCustomerBlock are lowercase, unlike the capitalized keys in
     * the classes below.
     */
    data class UserNameExists(
            @SerializedName(value = "username")
            val username: String
    )

    data class CreateCustomerBlock(
            @SerializedName(value = "customerId")
            val customerId: String
    )

    /**
     * username is a var, so it can be set after construction; the other three fields are fixed.
     */
    data class ResetCredentials(
            @SerializedName(value = "SSN")
            val ssn: String,
            @SerializedName(value = "Password")
            val password: String,
            @SerializedName(value = "VerifyPassword")
            val verifyPassword: String,
            @SerializedName(value = "Username")
            var username: String
    )

    /**
     * Every string is nullable, and most default to null. Gson leaves out null fields by default,
     * so only the fields that were set reach the JSON. customerAuthenticationMethod has no
     * default, so it must always be given.
     */
    data class PriroRel(
            @SerializedName(value = "SSN")
            val ssn: String?,
            @SerializedName(value = "Password")
            val password: String?,
            @SerializedName(value = "VerifyPassword")
            val verifyPassword: String?,
            @SerializedName(value = "Username")
            var username: String? = null,
            @SerializedName(value = "VerificationCode")
            var verificationCode: String? = null,
            @SerializedName(value = "NameOnCard")
            var nameOnCard: String? = null,
            @SerializedName(value = "CardNumber")
            val cardNumber: String? = null,
            @SerializedName(value = "GoodThruDate")
            var goodThruDate: String? = null,
            @SerializedName(value = "SignaturePanelCode")
            var signaturePanelCode: String? = null,
            @SerializedName(value = "CustomerAuthenticationMethod")
            var customerAuthenticationMethod: Int
    )
}
