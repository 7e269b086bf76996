/*
 * Groups string constants for request fields in a companion object, so they are referenced without
 * creating an instance.
 */
package com.raldevan.mobile.api.models.base

class BaseRequestModel {

    /**
     * Each const val is a compile-time constant and is inlined wherever it is used.
     */
    companion object {

        // Verification flow
        const val CODE_VER_FLOW_TRANSACTIONAL = "Transactional"
        const val CODE_VER_FLOW_FORGOT_USER = "ForgotUser"
        const val CODE_VER_FLOW_REGISTRATION = "Registration"

        // Channels
        const val CHANNEL_WEB_REG_DEL_CUSTOMER = "WebRegistrationDelinquentCustomer"
        const val CHANNEL_WEB_FORGOT_PSD_DEL_CUSTOMER = "WebForgotUserPasswordDelinquentCustomer"

        // types
        const val TYPE_TEMPORARY_ACCESS_CODE = "TemporaryAccessCode"

    }

}
