/*
 * Gson-mapped holder of four optional phone number strings whose property names differ from their
 * JSON keys.
 */
package com.raldevan.base.models

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the class also has a no-argument constructor.
 */
data class CustomerServicePhoneNumbers(
    @SerializedName("customer_service_1") var customerServicePhoneNumber: String? = null,
    @SerializedName("customer_service_2") var customerServicePhoneNumber2: String? = null,
    @SerializedName("card_activation_error") var cardActivationErrorPhoneNumber: String? = null,
    @SerializedName("okta_login") var oktaLoginCustomerService: String? = null,
)
