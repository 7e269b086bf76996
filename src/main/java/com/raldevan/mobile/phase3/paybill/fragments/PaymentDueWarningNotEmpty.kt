/*
 * True when the warning text has at least one character; whitespace counts.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class PaymentDueWarningNotEmpty(private val paymentDueWarning: String) :
    () -> Boolean {
    override fun invoke() = paymentDueWarning.isNotEmpty()
}
