/*
 * Forwards each invocation to PayBillHomeFragment.showMoreOptionsDone, passing the captured
 * fragment.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShowMoreOptionsDoneLambda(
    private val fragment: PayBillHomeFragment,
) : () -> Unit {
    override fun invoke() {
        PayBillHomeFragment.showMoreOptionsDone(this.fragment)
    }
}
