/*
 * Infers soft-keyboard visibility while measuring. It subtracts the window's visible top and the
 * proposed height from the display height, and reports the keyboard as visible when more than 256
 * px remain. The listener is called on every measure pass, not only when the state changes.
 */
package com.raldevan.mobile.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Window
import dagger.hilt.android.internal.managers.ViewComponentManager

class CustomLayout : InjectableCustomLayout {

    private var listener: KeyboardVisibilityListener? = null
    private var windowRect: Rect? = null
    private var displayMetrics: DisplayMetrics? = null

    /**
     * Only the two-argument constructor creates windowRect and displayMetrics.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRects()
    }

    private fun initRects() {
        windowRect = Rect()
        displayMetrics = DisplayMetrics()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //Only check when not in edit mode
        if (!isInEditMode) {
            val proposedHeight = MeasureSpec.getSize(heightMeasureSpec)

            // The cast needs a Hilt FragmentContextWrapper and throws for any other context; if
            // its base is not an Activity, the check is skipped.
            val activity: Activity? =
                (context as ViewComponentManager.FragmentContextWrapper).baseContext as? Activity
            activity?.let {
                val window: Window? = it.window
                if (window != null && window.decorView != null) {
                    it.window.decorView.getWindowVisibleDisplayFrame(windowRect)
                }
                val statusBarHeight = windowRect?.top ?: 0
                it.windowManager.defaultDisplay.getMetrics(displayMetrics)
                // Display 2400, top 80 and proposed 1500 leave 820, which is above 256, so the
                // keyboard counts as visible.
                val keyboardHeight = displayMetrics!!.heightPixels - statusBarHeight - proposedHeight
                listener?.onKeyboardVisibilityChanged(keyboardHeight > 256)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setListener(listener: KeyboardVisibilityListener?) {
        this.listener = listener
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(keyboardVisible: Boolean)
    }
}
