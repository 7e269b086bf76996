/*
 * Connects a SettingsDetailViewHolder to its layout. The title view also serves as the click
 * target, with a debouncing listener that calls onItemClick, and the arrow, switch and progress
 * bar are looked up by id. unbind sets all four fields to null, removes the click listener, and
 * throws on a second call.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SettingsDetailViewHolder_ViewBinding implements Unbinder {
  private SettingsDetailViewHolder target;

  private View clickView;

  public SettingsDetailViewHolder_ViewBinding(final SettingsDetailViewHolder target, View source) {
    this.target = target;

    // Found once as a plain View, so the same instance can be kept as clickView for unbind and
    // also cast for the field.
    View clickView = ViewFinder.findRequiredView(source, R.id.txt_settings_detail_item, "field 'tvSettingsDetailItem' and method 'onItemClick'");
    target.tvSettingsDetailItem = ViewFinder.castView(clickView, R.id.txt_settings_detail_item, "field 'tvSettingsDetailItem'", OpenSansTextView.class);
    this.clickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    target.ivArrow = ViewFinder.findRequiredViewAsType(source, R.id.img_keyboard_arrow, "field 'ivArrow'", ImageView.class);
    target.swSettingsItem = ViewFinder.findRequiredViewAsType(source, R.id.switch_settings_item, "field 'swSettingsItem'", Switch.class);
    target.pbSettingsItem = ViewFinder.findRequiredViewAsType(source, R.id.progress_bar_settings_item, "field 'pbSettingsItem'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SettingsDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingsDetailItem = null;
    target.ivArrow = null;
    target.swSettingsItem = null;
    target.pbSettingsItem = null;

    // The click view has its own field because the holder's text-view field was set to null just
    // above, and the listener must still be removed.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
