/*
 * Binds the ShimmerFrameLayout with id R.id.slSettingItem into a SettingShimmerItemViewHolder, and
 * sets it back to null on unbind.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import binding.ViewFinder;

public class SettingShimmerItemViewHolder_ViewBinding implements Unbinder {
  private SettingShimmerItemViewHolder target;

  public SettingShimmerItemViewHolder_ViewBinding(SettingShimmerItemViewHolder target,
      View source) {
    this.target = target;

    target.slSettingItem = ViewFinder.findRequiredViewAsType(source, R.id.slSettingItem, "field 'slSettingItem'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingShimmerItemViewHolder target = this.target;
    // Clearing target before the field means a second unbind throws instead of running again
    // without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slSettingItem = null;
  }
}
