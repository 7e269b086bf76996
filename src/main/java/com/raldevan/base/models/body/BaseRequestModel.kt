/*
 * Holds shared string constants for request bodies; being compile-time constants in a companion,
 * they import directly, as ForgotPasswordRequest does.
 */
package com.raldevan.base.models.body

class BaseRequestModel {
    companion object{
        const val TYPE_TEMPORARY_ACCESS_CODE = "TemporaryAccessCode"
        const val CODE_VER_FLOW_TRANSACTIONAL = "Transactional"
        const val CODE_VER_FLOW_FORGOT_USER = "ForgotUser"
        const val CODE_VER_FLOW_REGISTRATION = "Registration"
        const val CHANNEL_WEB_REG_DEL_CUSTOMER = "WebRegistrationDelinquentCustomer"
        const val CHANNEL_WEB_FORGOT_PSD_DEL_CUSTOMER = "WebForgotUserPasswordDelinquentCustomer"
    }

}
