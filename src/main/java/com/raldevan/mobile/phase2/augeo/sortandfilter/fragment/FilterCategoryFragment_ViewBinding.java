/*
 * Binds the category grid's RecyclerView from the fragment's inflated view and releases it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class FilterCategoryFragment_ViewBinding implements Unbinder {
  private FilterCategoryFragment target;

  public FilterCategoryFragment_ViewBinding(FilterCategoryFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rv_filter_category or that view is not a RecyclerView.
    target.rvFilterCategory = Utils.findRequiredViewAsType(source, R.id.rv_filter_category, "field 'rvFilterCategory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFilterCategory = null;
  }
}
