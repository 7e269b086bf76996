/*
 * Express payment request body; money values are strings, and PaymentDate is a Long.
 */
package com.raldevan.base.models.body.yodlee

data class YodleeExpressPaymentRequestBody(
    val Amount: String,
    val BankAccountId: Long,
    val CardId: String,
    val Fee: String,
    val PaymentDate: Long,
    val TotalPayment: String
)
