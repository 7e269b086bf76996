package com.raldevan.base.models.responses

import hn.c_2

class ForgotPasswordResponse {


    data class ValidatePasswordResetResponse(

        @c_2("Result")
        val validatePasswordResult: String,
        @c_2("Username")
        val userName: String
    )

    /**
     * validationErrors is an Array, so the generated equals and hashCode compare it by reference,
     * not by content.
     */
    data class ValidateVerificationCode(
        @c_2("Username")
        val username: String,
        @c_2("Result")
        val result: Boolean,
        @c_2("CodeFailureCounter")
        val codeFailureCounter: Int,
        @c_2("FullName")
        val fullName: String,
        @c_2("ValidationErrors")
        val validationErrors: Array<String>
    )

    data class CreateCustomerBlock(

        @c_2("Result")
        val result: String
    ) {
        companion object {
            /**
             * result is a raw String, so compare it against these constants.
             */
            const val RESULT_ALREADY_BLOCKED = "AlreadyBlocked"
            const val RESULT_SUCCESS = "Success"
        }

    }
}
