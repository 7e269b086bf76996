/*
 * Carries the result of an express payment request: amount, fee and total as Doubles, post and
 * funds-available dates as Longs, and a warning pair that alone may be null.
 */
package com.raldevan.base.models.responses.yodlee

data class YodleeExpressPaymentResponse(
    val AdditionalAvailableCredit: Double,
    val BankAccountLastFour: String,
    val BankAccountVerificationStarted: Boolean,
    val CardLastFour: String,
    val CardType: String,
    val FundsAvailableDate: Long,
    val GhostFeeText: String,
    val PaymentAllowed: Boolean,
    val PaymentAmount: Double,
    val PaymentFee: Double,
    val PaymentPostDate: Long,
    val PaymentTotal: Double,
    val ReferenceNumber: String,
    val ShowText: Boolean,
    val WarningCode: String?,
    val WarningMessage: String?
)
