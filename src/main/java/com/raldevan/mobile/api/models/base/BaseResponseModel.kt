/*
 * Holds string constants that response fields are compared against, split across the nested
 * classes Result and ValidationErrors. Each set sits in a companion object, so callers write
 * BaseResponseModel.Result.SUCCESS without creating an instance.
 */
package com.raldevan.mobile.api.models.base

class BaseResponseModel {

    /**
     * Outcome values for a result field: Successful or Failed.
     */
    class Result {
        companion object {
            const val SUCCESS = "Successful"
            const val FAILED = "Failed"
        }
    }

    class ValidationErrors {

        companion object {
            /**
             * This has the same text as Result.FAILED, so a plain string comparison cannot tell
             * the two apart.
             */
            const val FAILED = "Failed"
            const val PASSWORD_ERROR = "PasswordError"
            const val USERNAME_ERROR = "UserNameError"
            const val VERIFY_PASSWORD_ERROR = "VerifyPasswordError"
            const val SSN_ERROR = "SSNError"
            const val EMAIL_ADDRESS_ERROR = "EmailAddressError"
            const val CVC_ERROR = "CVCError"
            const val CARD_NUMBER_ERROR = "CardNumberError"
            const val NAME_ON_CARD_ERROR = "NameOnCardError"
            const val GOOD_THRU_DATE_ERROR = "GoodThruDateError"
            const val CUSTOMER_AUTHENTICATION_METHOD_ERROR = "CustomerAuthenticationMethodError"

            /**
             * From here the values describe whole-request outcomes, such as account state or
             * credential checks, rather than a single form field.
             */
            const val INVALID_USERNAME_PASSWORD_COMBINATION = "InvalidUsernamePasswordCombination"
            const val NOT_REGISTERED = "NotRegistered"
            const val EXISTING_REGISTRATION = "ExistingRegistration"
            const val SUSPENDED_ACCOUNT = "SuspendedAccount"
            const val INVALID_SSN = "InvalidSsn"
            const val EXISTING_USERNAME = "ExistingUsername"
            const val INVALID_USERNAME = "InvalidUserName"
            const val INVALID_PASSWORD = "InvalidPassword"
            const val UNEXPECTED_ERROR = "UnexpectedError"
            const val OTHER_ERROR = "OtherError"
            const val ALL_FIELD_ERROR= "AllFieldsError"
        }

    }

}
