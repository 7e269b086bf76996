/*
 * A ValueListener that ignores both callbacks, for places that need a listener but no action.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import app.ui.listener.ValueListener

class EmptyClickListener : ValueListener {
    override fun onPositionChanged(position: Int) {
        // Nothing
    }

    override fun onPositionReset(position: Int) {
        // Nothing
    }
}
