/*
 * BottomSheetBehavior that ignores user gestures. It never intercepts or handles touch events and
 * declines every nested scroll and fling. It does nothing on nested pre-scroll or scroll stop. As
 * a result, drags on the sheet and scrolls inside it do not move the sheet.
 */
package com.raldevan.mobile.views.infinitecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class FullScreenBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Default constructor for instantiating BottomSheetBehaviors.
     */
    public FullScreenBottomSheetBehavior() {
    }

    /**
     * Constructor for inflating this behaviour from layout.
     */
    public FullScreenBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Returning false leaves each touch to the child and the parent, so no sheet drag begins
        // from a touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                     @NonNull V child,
                     @NonNull View directTargetChild,
                     @NonNull View target,
                     int axes,
                     int type) {
        // Declining the nested scroll means this behavior is not sent the rest of that gesture's
        // nested scroll or fling callbacks.
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                  @NonNull V child,
                  @NonNull View target,
                  int type) {

    }

    /**
     * Leaving consumed untouched lets the scrolling child use the full dx and dy itself.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                  @NonNull V child,
                  @NonNull View target,
                  int dx,
                  int dy,
                  @NonNull int[] consumed,
                  int type) {
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout,
                     V child, View target,
                     float velocityX, float velocityY) {
        return false;
    }
}
