/*
 * True when the hide flag is false, so the payment due shows.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class PaymentDueHiddenInverse(private val shouldHidePaymentDue: Boolean) :
    () -> Boolean {
    override fun invoke() = !shouldHidePaymentDue
}
