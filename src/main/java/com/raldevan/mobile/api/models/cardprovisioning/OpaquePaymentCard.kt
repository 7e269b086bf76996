/*
 * Bundles the opc value with the card network, token provider, display fields, cardholder contact
 * details and a nested BillingAddress.
 */
package com.raldevan.mobile.api.models.cardprovisioning

data class OpaquePaymentCard(
    val cardNetwork: String,
    val tokenProvider: String,
    val displayName: String,
    val lastDigits: String,
    val opc: String,
    val userAddress: BillingAddress,
    val cardholderName: String,
    val phoneNumber: String
)
