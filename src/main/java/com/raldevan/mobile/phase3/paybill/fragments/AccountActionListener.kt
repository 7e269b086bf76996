/*
 * Handles the reset callback for one account by passing that account to the fragment's view model;
 * the position argument is ignored.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import com.raldevan.base.models.body.yodlee.Account
import app.ui.listener.ValueListener

class AccountActionListener(
    private val shouldSelect: Boolean,
    private val fragment: PayBillFragment,
    private val account: Account
) : ValueListener {
    override fun onPositionReset(position: Int) {
        // True selects the account; false opens its verification screen instead.
        if (shouldSelect) {
            fragment.forwardGetViewModel().selectAccount(account)
        } else {
            fragment.forwardGetViewModel().openVerificationScreen(account)
        }
    }

    override fun onPositionChanged(position: Int) {
        // Nothing
    }
}
