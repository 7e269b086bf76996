/*
 * On the reset callback, asks the view model to load the add or update bank URL; the changed
 * callback does nothing.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.listener.ValueListener

class FetchDetailsListener(private val fragment: PayBillFragment) : ValueListener {
    override fun onPositionReset(position: Int) {
        fragment.forwardGetViewModel().loadAddUpdateBankUrl()
    }

    override fun onPositionChanged(position: Int) {
        // Nothing
    }
}
