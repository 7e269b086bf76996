/*
 * Shows or hides the load-more spinner at the foot of a paginated list. The spinner is hidden
 * while the bound PaginatedLoader is on page 1 and shown for any later page.
 */
package com.raldevan.mobile.phase2.augeo.offer.viewholder;

import com.raldevan.mobile.R;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import common.result.BaseViewHolder;

import grid.PaginatedLoader;

public class LoadMoreViewHolder extends BaseViewHolder {

    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;

    public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int pos, Object object, View v) {
        // An item of any other type leaves the spinner's visibility as the recycled view last had
        // it.
        if (object instanceof PaginatedLoader) {
            if (((PaginatedLoader) object).getCurrentPage() == 1) {
                pbLoadMore.setVisibility(View.GONE);
            } else {
                pbLoadMore.setVisibility(View.VISIBLE);
            }
        }

    }
}
