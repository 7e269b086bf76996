/*
 * Returns the Boolean captured at construction each time it is invoked.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class AutoPayEligibleLambda(
    private val autoPayEligible: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = autoPayEligible
}
