/*
 * CoordinatorLayout behavior for a scrolling view under an AppBarLayout. On top of the standard
 * offsetting, it sets the child's bottom padding to the app bar's total scroll range plus its
 * current top. The app bar is cached on the first dependency change and then used by
 * onMeasureChild and onStartNestedScroll. Dependency changes and nested scroll starts launch a
 * per-frame loop that keeps requesting layout until both tops settle. The animating flag keeps at
 * most one such loop running.
 */
package com.raldevan.mobile.views.support.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;
    /**
     * True while a loop posted by trackPositionChanges is pending. Only that loop's final frame
     * clears it.
     */
    private boolean animating = false;

    public ScrollingBehavior() {
        super();
    }

    public ScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getAppBarBottom(AppBarLayout appBarLayout) {
        // Example: a scroll range of 168 px with the bar's top at -56 gives 112, so the padding
        // shrinks as the bar scrolls up.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    private void trackPositionChanges(View child, View dependency) {
        // A loop is already polling, so a second one is not started.
        if (animating) {
            return;
        }

        final int childTop = child.getTop();
        final int dependencyTop = dependency.getTop();
        animating = true;

        // Re-lays out the child on every animation frame until neither the child's nor the
        // dependency's top has changed for more than five frames in a row.
        child.postOnAnimation(new Runnable() {
            private int lastChildTop = childTop;
            private int lastDependencyTop = dependencyTop;
            // Counts consecutive frames in which neither top moved. Any movement resets it to 0.
            private int stableCount = 0;
            @Override
            public void run() {
                final int updatedChildTop = child.getTop();
                int updatedDependencyTop = dependency.getTop();

                boolean isStable = true;

                if (updatedChildTop != lastChildTop) {
                    lastChildTop = updatedChildTop;
                    stableCount = 0;
                    isStable = false;
                }

                if (updatedDependencyTop != lastDependencyTop) {
                    lastDependencyTop = updatedDependencyTop;
                    stableCount = 0;
                    isStable = false;
                }

                if (isStable) {
                    stableCount++;
                }

                // Example: if the tops last move on frame 10, frames 11 to 16 raise the count to
                // 6, and the loop ends on frame 16 with one last layout request.
                if (stableCount > 5) {
                    child.requestLayout();
                    animating = false;
                } else {
                    child.requestLayout();
                    child.postOnAnimation(this);
                }
            }
        });
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is kept as the app bar for all later calls. It is cast without a
        // check, so it must be an AppBarLayout.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean handled = super.onDependentViewChanged(parent, child, dependency);
        int appBarBottom = getAppBarBottom(appBarLayout);
        // Padding is only reset when it differs, which avoids a layout request on callbacks where
        // the bar has not moved.
        boolean moved = appBarBottom != child.getPaddingBottom();

        if (moved) {
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    appBarBottom
            );

            child.requestLayout();
        }
        trackPositionChanges(child, dependency);

        // Reports a change if either this padding update or the base behavior moved the child.
        return moved || handled;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int widthMeasureSpec,
                                  int widthUsed, int heightMeasureSpec, int heightUsed) {
        // Before the first dependency change there is no cached app bar, so the child is measured
        // with its current padding. Otherwise the padding is set before super measures, so the
        // measurement includes it.
        if (appBarLayout != null) {
            int appBarBottom = getAppBarBottom(appBarLayout);
            if (appBarBottom != child.getPaddingBottom()) {
                child.setPadding(
                        child.getPaddingLeft(),
                        child.getPaddingTop(),
                        child.getPaddingRight(),
                        appBarBottom
                );
            }
        }
        return super.onMeasureChild(parent, child, widthMeasureSpec,
                widthUsed, heightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Starts the frame loop when a nested scroll begins, so layout keeps following the bar.
        // Whether to accept the scroll is still left to super.
        if (appBarLayout != null) {
            trackPositionChanges(child, appBarLayout);
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }
}
