/*
 * Gson-mapped responses for the forgot-password flow: the reset check with its username, the
 * verification-code check with a failure counter and errors, and a customer block result.
 */
package com.raldevan.mobile.api.models.userprofile

import com.google.gson.annotations.SerializedName

class ForgotPasswordResponse {

    data class ValidatePasswordResetResponse(
        @SerializedName("Result") val validatePasswordResult: String,

        @SerializedName("Username") val userName: String
    )

    /**
     * This data class keeps the generated equals, so its validationErrors array compares by
     * reference, not content.
     */
    data class ValidateVerificationCode(
        @SerializedName("Username") val username: String,
        @SerializedName("Result") val result: Boolean,
        @SerializedName("CodeFailureCounter") val codeFailureCounter: Int,
        @SerializedName("FullName") val fullName: String,
        @SerializedName("ValidationErrors") val validationErrors: Array<String>
    )

    data class CreateCustomerBlock(
        @SerializedName("Result") val result: String
    ) {
        /**
         * Known Result values; result is a plain String, so nothing limits it to these two.
         */
        companion object {
            const val RESULT_SUCCESS = "Success"
            const val RESULT_ALREADY_BLOCKED = "AlreadyBlocked"
        }
    }
}
