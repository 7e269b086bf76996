/*
 * True only when the payment amount type equals 2.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class PaymentAmountIsType2(private val paymentAmountType: Int) :
    () -> Boolean {
    override fun invoke() = paymentAmountType == 2
}
