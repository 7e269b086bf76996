/*
 * The reset callback asks the fragment to refresh, and the changed callback does nothing; the
 * position is ignored.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.listener.ValueListener

class SecondaryActionListener(private val fragment: PayBillFragment) : ValueListener {
    override fun onPositionReset(position: Int) {
        fragment.forwardRefresh()
    }

    override fun onPositionChanged(position: Int) {
        // Nothing
    }
}
