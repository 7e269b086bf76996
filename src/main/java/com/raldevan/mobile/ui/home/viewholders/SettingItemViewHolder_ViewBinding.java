/*
 * Connects a SettingItemViewHolder to its layout. It finds the title and arrow views and puts a
 * debouncing click listener on the title that calls onItemClick. unbind undoes this by setting the
 * fields to null, removing the listener and dropping the click view, and it throws if called
 * twice.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SettingItemViewHolder_ViewBinding implements Unbinder {
  private SettingItemViewHolder target;

  private View clickView;

  public SettingItemViewHolder_ViewBinding(final SettingItemViewHolder target, View source) {
    this.target = target;

    // One view serves both as the title field and as the click target, so it is found once and
    // then cast.
    View clickView = ViewFinder.findRequiredView(source, R.id.txt_settings_detail_item, "field 'tvSettingDetailItem' and method 'onItemClick'");
    target.tvSettingDetailItem = ViewFinder.castView(clickView, R.id.txt_settings_detail_item, "field 'tvSettingDetailItem'", OpenSansTextView.class);
    this.clickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    target.ivKeyboardArrow = ViewFinder.findRequiredViewAsType(source, R.id.img_keyboard_arrow, "field 'ivKeyboardArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingDetailItem = null;
    target.ivKeyboardArrow = null;

    // Removing the listener stops later taps from calling into a holder that is no longer bound.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
