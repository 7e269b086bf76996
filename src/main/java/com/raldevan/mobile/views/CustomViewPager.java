/*
 * A ViewPager whose swiping can be switched off. While paging is disabled it neither intercepts
 * nor handles touches, so child views still receive them. Exceptions from the base class touch
 * handling are logged and treated as not handled.
 */
package com.raldevan.mobile.views;

import app.logging.DebugLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // && short-circuits, so when paging is disabled the base class never sees the event.
            return this.pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            DebugLogger.logError("CustomViewPager", e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            DebugLogger.logError("CustomViewPager", e.getMessage());
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
