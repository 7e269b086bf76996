/*
 * Connects NotificationHeaderHolder's fields to views under source and sends clicks on both the
 * expand/collapse icon and the header layout to onExpandOrCollapse. unbind undoes all of this.
 */
package com.raldevan.mobile.phase2.settings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationHeaderHolder_ViewBinding implements Unbinder {
  private NotificationHeaderHolder target;

  /**
   * The clicked views are kept here, apart from the target's fields, so unbind can still detach
   * their listeners after it clears the target.
   */
  private View expandCollapseView;

  private View headerView;

  public NotificationHeaderHolder_ViewBinding(final NotificationHeaderHolder target, View source) {
    this.target = target;

    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", OpenSansTextView.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.iv_expand_collapse, "field 'ivExpandCollapse' and method 'onExpandOrCollapse'");
    target.ivExpandCollapse = ViewFinder.castView(view, R.id.iv_expand_collapse, "field 'ivExpandCollapse'", ImageView.class);
    expandCollapseView = view;
    // Butterknife's debouncing listener drops extra clicks within the same frame, so a tap that
    // reaches both the icon and the header reports once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandOrCollapse();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.rl_header, "field 'rlHeader' and method 'onExpandOrCollapse'");
    target.rlHeader = ViewFinder.castView(view, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandOrCollapse();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationHeaderHolder target = this.target;
    // Calling unbind a second time fails at once instead of running on views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivExpandCollapse = null;
    target.rlHeader = null;

    // The anonymous listeners capture target, so clearing them lets the holder be collected along
    // with its views.
    expandCollapseView.setOnClickListener(null);
    expandCollapseView = null;
    headerView.setOnClickListener(null);
    headerView = null;
  }
}
