/*
 * Looks up six views of the settings screen by id and stores them in SettingsFragmentNew's fields;
 * unbind sets those fields back to null and throws on a second call. No click listeners are
 * attached, so nothing beyond the target is kept here.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.facebook.shimmer.ShimmerFrameLayout;

public class SettingsFragmentNew_ViewBinding implements Unbinder {
  private SettingsFragmentNew target;

  public SettingsFragmentNew_ViewBinding(SettingsFragmentNew target, View source) {
    this.target = target;

    // Every lookup throws if its id is absent from the layout or the view has another type, so all
    // six views must exist in the inflated layout.
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.settings_username_tv, "field 'mUserNameTv'", OpenSansTextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mSelectDiffAccount = Utils.findRequiredViewAsType(source, R.id.tv_select_diff_account, "field 'mSelectDiffAccount'", OpenSansTextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", OpenSansTextView.class);
    target.rvSettings = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'rvSettings'", RecyclerView.class);
    target.slUsername = Utils.findRequiredViewAsType(source, R.id.slUsername, "field 'slUsername'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.mUserNameTv = null;
    target.mMainLayout = null;
    target.mSelectDiffAccount = null;
    target.tvCardType = null;
    target.rvSettings = null;
    target.slUsername = null;
  }
}
