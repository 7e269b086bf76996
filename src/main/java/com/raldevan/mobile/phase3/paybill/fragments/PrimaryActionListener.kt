/*
 * The reset callback forwards to the fragment's onboarding, and the changed callback does nothing;
 * the position is ignored.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.listener.ValueListener

class PrimaryActionListener(private val fragment: PayBillFragment) : ValueListener {
    override fun onPositionReset(position: Int) {
        fragment.forwardOnBoarding()
    }

    override fun onPositionChanged(position: Int) {
        // Nothing
    }
}
