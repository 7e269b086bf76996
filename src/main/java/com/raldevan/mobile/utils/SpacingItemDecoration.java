/*
 * Adds a fixed gap around RecyclerView items so that neighbouring items share one gap while the
 * outer edges still get one. Each item gets spacing on its leading and cross-axis sides, and only
 * the last item, last column or last row gets trailing spacing. The layout kind is either given
 * or, when it is -1, detected from the layout manager on first use.
 */
package com.raldevan.mobile.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration which adds spacing around RecyclerView items for horizontal, vertical
 * and grid layouts
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    /**
     * 0 means horizontal, 1 vertical, 2 grid and -1 detect. The field is not final because
     * detection replaces -1 once and keeps the result for later calls.
     */
    private int layoutType;

    public SpacingItemDecoration(int spacing, int layoutType) {
        this.spacing = spacing;
        this.layoutType = layoutType;
    }

    private int detectLayoutType(RecyclerView.LayoutManager layoutManager) {
        // Grid is tested first because GridLayoutManager is itself a LinearLayoutManager.
        // Otherwise, horizontal scrolling picks 0, matching LinearLayoutManager.HORIZONTAL, and
        // anything else picks 1.
        if (layoutManager instanceof GridLayoutManager) {
            return 2;
        }
        return layoutManager.canScrollHorizontally() ? 0 : 1;
    }

    private void setOffsets(Rect outRect,
                            RecyclerView.LayoutManager layoutManager,
                            int position,
                            int itemCount) {
        if (layoutType == -1) {
            layoutType = detectLayoutType(layoutManager);
        }

        switch (layoutType) {
            case LinearLayoutManager.HORIZONTAL:
                outRect.left = spacing;
                // Example: spacing 8 with 3 items gives left 8 on every item and right 8 only on
                // position 2, so the gaps between items are 8, not 16.
                outRect.right = position == itemCount - 1 ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case LinearLayoutManager.VERTICAL:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = position == itemCount - 1 ? spacing : 0;
                break;
            case 2:
                // With type 2 but a non-grid manager, outRect is left as it was passed in.
                if (layoutManager instanceof GridLayoutManager) {
                    final int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                    // round up so a partly filled last row still counts as a row
                    final int rowCount = (itemCount + spanCount - 1) / spanCount;
                    outRect.left = spacing;
                    // Example: span 3 with 7 items gives rowCount 3. Position 5 sits in the last
                    // column and gets right spacing; position 6 is in row 2, the last row, and
                    // gets bottom spacing.
                    outRect.right = position % spanCount == spanCount - 1 ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = (position / spanCount) == rowCount - 1 ? spacing : 0;
                }
                break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position and the state's item count, so offsets follow the adapter data
        // rather than only the views laid out at the moment.
        final int position = parent.getChildViewHolder(view).getAdapterPosition();
        final int itemCount = state.getItemCount();
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        setOffsets(outRect, layoutManager, position, itemCount);
    }
}
