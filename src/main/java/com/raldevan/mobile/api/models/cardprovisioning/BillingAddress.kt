/*
 * A plain postal address, nested inside OpaquePaymentCard as its userAddress.
 */
package com.raldevan.mobile.api.models.cardprovisioning

data class BillingAddress(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val country: String,
    val postalCode: String
)
