/*
 * Responds to an add-bank alert: both callbacks send a footer message with the same first string,
 * and only the reset callback goes on to start adding an account through the view model.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.base2.BaseActivity
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.isActivityAlive

class AddBankAlertListener(
    private val activity: BaseActivity,
    private val fragment: PayBillFragment
) : ValueListener {
    override fun onPositionReset(position: Int) {
        // Nothing runs unless isActivityAlive returns true.
        if (activity.isActivityAlive()) {
            // The footer message needs a context for its strings and is skipped without one, but
            // onAddAccount below still runs.
            fragment.context?.apply {
                fragment.forwardFooterMessage(
                    getString(R.string.sub_sub_category_add_bank_alert),
                    getString(R.string.sub_sub_sub_category_click_add_bank)
                )
            }
            fragment.forwardGetViewModel().onAddAccount()
        }
    }

    override fun onPositionChanged(position: Int) {
        if (activity.isActivityAlive()) {
            fragment.context?.apply {
                fragment.forwardFooterMessage(
                    getString(R.string.sub_sub_category_add_bank_alert),
                    getString(R.string.sub_sub_category_clicked_not_now)
                )
            }
        }
    }
}
