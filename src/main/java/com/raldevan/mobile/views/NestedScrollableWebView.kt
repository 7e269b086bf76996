/*
 * A WebView that, on every touch event, asks its parents not to intercept the gesture, so an
 * enclosing scroll container leaves scrolling to the web content.
 */
package com.raldevan.mobile.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class NestedScrollableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        isVerticalScrollBarEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
