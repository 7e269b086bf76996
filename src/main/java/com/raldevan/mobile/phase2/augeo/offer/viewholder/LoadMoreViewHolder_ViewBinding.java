/*
 * Binds LoadMoreViewHolder's progress bar from the item view and clears it again on unbind.
 */
package com.raldevan.mobile.phase2.augeo.offer.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
    private LoadMoreViewHolder target;

    public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
        this.target = target;

        // Requires R.id.pbLoadMore to be present in the item view and to be a ProgressBar.
        target.pbLoadMore = ViewFinder.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadMoreViewHolder target = this.target;
        // target is cleared on the first call before the field is nulled, so a second unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbLoadMore = null;
    }
}
