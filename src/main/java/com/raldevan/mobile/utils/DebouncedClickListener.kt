package com.raldevan.mobile.utils

import android.view.View
import tracing.ClickTracer

abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0
    private val intervalMillis: Long = 500

    override fun onClick(v: View) {
        ClickTracer.enterClick(v)
        try {
            val currentClickTime = System.currentTimeMillis()
            // Clicks within 500 ms of the last accepted click are dropped without resetting the
            // timer. For clicks at 1000, 1300 and 1600 ms, the first and third run.
            if (lastClickTime != 0L && currentClickTime - lastClickTime < intervalMillis) {
                return
            }
            lastClickTime = currentClickTime
            onDebouncedClick(v)
        } finally {
            ClickTracer.exitClick()
        }
    }

    /**
     * This method will receive the safe view click.
     * @param v the view instance that was clicked.
     */
    abstract fun onDebouncedClick(v: View)
}
