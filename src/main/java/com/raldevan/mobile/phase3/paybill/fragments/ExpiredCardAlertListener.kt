/*
 * Handles an expired-card alert: both callbacks send a footer message, and the reset callback also
 * starts adding an account. Unlike the add-card listener, it makes no activity-alive check.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import com.raldevan.mobile.R
import app.ui.listener.ValueListener

class ExpiredCardAlertListener(private val fragment: PayBillFragment) : ValueListener {
    override fun onPositionReset(position: Int) {
        fragment.context?.apply {
            fragment.forwardFooterMessage(
                getString(R.string.sub_sub_category_expired_card_alert),
                getString(R.string.sub_sub_category_alert_click_add_debit)
            )
        }
        // Runs even when the fragment has no context.
        fragment.forwardGetViewModel().onAddAccount()
    }

    override fun onPositionChanged(position: Int) {
        fragment.context?.apply {
            fragment.forwardFooterMessage(
                getString(R.string.sub_sub_category_expired_card_alert),
                getString(R.string.sub_sub_category_clicked_not_now)
            )
        }
    }
}
