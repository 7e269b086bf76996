package com.raldevan.base.models

import hn.c_2

/**
 * Every field is nullable and defaults to null, so an empty constructor works and callers must
 * handle missing numbers.
 */
data class CustomerServicePhoneNumbers(
    @c_2("customer_service_1") var customerServicePhoneNumber: String? = null,
    @c_2("customer_service_2") var customerServicePhoneNumber2: String? = null,
    @c_2("card_activation_error") var cardActivationErrorPhoneNumber: String? = null,
    @c_2("okta_login") var oktaLoginCustomerService: String? = null,
)
