/*
 * Fills FilterCategoryViewHolder's four view fields from the row view and routes clicks on cv_main
 * to its onLayoutClick. unbind reverses both. The constructor must run before the holder touches
 * its views. unbind may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import bindings.BindingClickListener;
import binding.ViewFinder;

public class FilterCategoryViewHolder_ViewBinding implements Unbinder {
    private FilterCategoryViewHolder target;

    /**
     * Kept only so unbind can remove the click listener installed here.
     */
    private View cvMainView;

    public FilterCategoryViewHolder_ViewBinding(final FilterCategoryViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup gets the id, a description of the field it fills, and the expected view
        // class.
        target.txtCategory = ViewFinder.findViewAsType(source, R.id.txt_category, "field 'txtCategory'", OpenSansTextView.class);
        target.imgCategoryLogo = ViewFinder.findViewAsType(source, R.id.img_category_logo, "field 'imgCategoryLogo'", ImageView.class);
        target.rvMain = ViewFinder.findViewAsType(source, R.id.rv_main, "field 'rvMain'", RelativeLayout.class);
        target.imgCategorySelection = ViewFinder.findViewAsType(source, R.id.img_category_selection, "field 'imgCategorySelection'", ImageView.class);
        view = ViewFinder.findView(source, R.id.cv_main, "method 'onLayoutClick'");
        cvMainView = view;
        // The anonymous listener captures the constructor's final target parameter, not the field,
        // and forwards each click to onLayoutClick.
        view.setOnClickListener(new BindingClickListener() {
            @Override
            public void onViewClick(View clicked) {
                target.onLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        FilterCategoryViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCategory = null;
        target.imgCategoryLogo = null;
        target.rvMain = null;
        target.imgCategorySelection = null;

        // Clearing the listener drops the reference from the card view to the holder.
        cvMainView.setOnClickListener(null);
        cvMainView = null;
    }
}
