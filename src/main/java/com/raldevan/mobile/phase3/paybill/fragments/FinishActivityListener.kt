/*
 * The reset callback forwards to the fragment's deep-link onboarding, while the changed callback
 * finishes the activity.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.base2.BaseActivity
import app.ui.listener.ValueListener

class FinishActivityListener(
    private val activity: BaseActivity,
    private val fragment: PayBillFragment
) : ValueListener {
    override fun onPositionReset(position: Int) {
        fragment.forwardDeepLinkOnBoarding()
    }

    override fun onPositionChanged(position: Int) {
        activity.finish()
    }
}
