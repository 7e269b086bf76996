/*
 * Groups the Gson response models for the password-reset and verification-code calls, each nested
 * class mapping server JSON names to properties.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

class ForgotPasswordResponse {


    data class ValidatePasswordResetResponse(

        @SerializedName("Result")
        val validatePasswordResult: String,
        @SerializedName("Username")
        val userName: String
    )

    /**
     * validationErrors is an Array, so this data class's generated equals and hashCode compare it
     * by reference, not contents.
     */
    data class ValidateVerificationCode(
        @SerializedName("Username")
        val username: String,
        @SerializedName("Result")
        val result: Boolean,
        @SerializedName("CodeFailureCounter")
        val codeFailureCounter: Int,
        @SerializedName("FullName")
        val fullName: String,
        @SerializedName("ValidationErrors")
        val validationErrors: Array<String>
    )

    data class CreateCustomerBlock(

        @SerializedName("Result")
        val result: String
    ) {
        /**
         * The Result strings callers can compare result against.
         */
        companion object {
            const val RESULT_ALREADY_BLOCKED = "AlreadyBlocked"
            const val RESULT_SUCCESS = "Success"
        }

    }
}
