/*
 * True only when the payment amount type equals 3.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class PaymentAmountIsType3(private val paymentAmountType: Int) :
    () -> Boolean {
    override fun invoke() = paymentAmountType == 3
}
