/*
 * Binds the sort-and-filter activity's toolbar title view, either from the window's decor view or
 * from a given source view. unbind clears the reference.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class SortAndFilterActivity_ViewBinding implements Unbinder {
  private SortAndFilterActivity target;

  public SortAndFilterActivity_ViewBinding(SortAndFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SortAndFilterActivity_ViewBinding(SortAndFilterActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.default_title, "field 'tvToolbarTitle'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    SortAndFilterActivity target = this.target;
    // Throws on a second unbind, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
  }
}
