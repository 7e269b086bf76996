/*
 * Works like the add-bank handling, but for an add-card alert: both callbacks send a footer
 * message pair, and only the reset callback then starts adding an account.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.base2.BaseActivity
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.isActivityAlive

class AddCardAlertListener(
    private val activity: BaseActivity,
    private val fragment: PayBillFragment
) : ValueListener {
    override fun onPositionReset(position: Int) {
        // Guarded the same way as onPositionChanged.
        if (activity.isActivityAlive()) {
            // If the fragment has no context, the footer message is dropped, yet onAddAccount is
            // still called.
            fragment.context?.apply {
                fragment.forwardFooterMessage(
                    getString(R.string.sub_sub_category_add_card_alert),
                    getString(R.string.sub_sub_category_alert_click_add_debit)
                )
            }
            fragment.forwardGetViewModel().onAddAccount()
        }
    }

    override fun onPositionChanged(position: Int) {
        if (activity.isActivityAlive()) {
            fragment.context?.apply {
                fragment.forwardFooterMessage(
                    getString(R.string.sub_sub_category_add_card_alert),
                    getString(R.string.sub_sub_category_clicked_not_now)
                )
            }
        }
    }
}
