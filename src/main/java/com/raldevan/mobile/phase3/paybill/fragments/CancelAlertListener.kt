/*
 * Handles a cancel alert. The reset callback sends a footer message, tracks a cancel analytics
 * event and calls FragmentHelper.popAllBackStack. The changed callback only sends a continue
 * footer message.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.content.Context
import app.ui.base2.BaseActivity
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isActivityAlive

class CancelAlertListener(
    private val activity: BaseActivity,
    private val fragment: PayBillFragment,
    private val baseContext: Context
) : ValueListener {
    override fun onPositionReset(position: Int) {
        if (activity.isActivityAlive()) {
            // These strings come from the constructor's baseContext, so this message is sent even
            // when the fragment has no context.
            fragment.forwardFooterMessage(
                baseContext.getString(R.string.sub_sub_category_cancel_alert),
                baseContext.getString(R.string.sub_sub_subcategory_clicked_cancel)
            )
            // Only the analytics event depends on the fragment context; the back-stack call below
            // runs regardless.
            fragment.context?.apply {
                AnalyticsHelper.trackPaymentCustomEvent(
                    this,
                    getString(R.string.event_name_cancel),
                    getString(R.string.event_category_pay_bill)
                )
            }
            FragmentHelper.popAllBackStack(activity)
        }
    }

    override fun onPositionChanged(position: Int) {
        if (activity.isActivityAlive()) {
            fragment.context?.apply {
                fragment.forwardFooterMessage(
                    getString(R.string.sub_sub_category_cancel_alert),
                    getString(R.string.sub_sub_subcategory_clicked_continue)
                )
            }
        }
    }
}
