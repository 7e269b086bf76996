/*
 * Standard payment request body; unlike the express variant, it has no Fee or TotalPayment.
 */
package com.raldevan.base.models.body.yodlee

data class YodleeStandardPaymentRequestBody(
    val Amount: String,
    val BankAccountId: Long,
    val CardId: String,
    val PaymentDate: Long
)
