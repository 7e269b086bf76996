/*
 * Standard-payment result; unlike the express reply, WarningCode is a non-null Int and
 * WarningMessage is non-null.
 */
package com.raldevan.base.models.responses.yodlee

data class YodleeStandardPaymentResponse(
    val BankAccountVerificationStarted: Boolean,
    val PaymentAllowed: Boolean,
    val ReferenceNumber: String,
    val WarningCode: Int,
    val WarningMessage: String
)
