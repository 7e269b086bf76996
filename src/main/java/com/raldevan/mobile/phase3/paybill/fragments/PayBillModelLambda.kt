/*
 * When invoked, gets the model for the captured fragment and calls its onActionConfirmed.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class PayBillModelLambda(
    private val fragment: PayBillHomeFragment,
) : () -> Unit {
    override fun invoke() {
        PayBillHomeFragment.getPayBillModel(this.fragment).onActionConfirmed()
    }
}
