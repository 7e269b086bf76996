/*
 * Attaches the filter category activity's toolbar title and right-hand action views, and routes
 * debounced clicks on the action view to onActionRightClick. The one-argument constructor binds
 * against the window's decor view. unbind clears the fields and the click listener.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class FilterCategoryActivity_ViewBinding implements Unbinder {
  private FilterCategoryActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the activity's own field has
   * been cleared.
   */
  private View actionRightView;

  public FilterCategoryActivity_ViewBinding(FilterCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterCategoryActivity_ViewBinding(FilterCategoryActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.default_title, "field 'tvToolbarTitle'", OpenSansTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_action_right, "field 'tvActionRight' and method 'onActionRightClick'");
    target.tvActionRight = Utils.castView(view, R.id.tv_action_right, "field 'tvActionRight'", OpenSansTextView.class);
    actionRightView = view;
    // ButterKnife's debouncing listener ignores a click that follows too soon after the previous
    // one, so a quick double tap reaches onActionRightClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    FilterCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvActionRight = null;

    actionRightView.setOnClickListener(null);
    actionRightView = null;
  }
}
