/*
 * Binds the real-time notification layout to its fragment: the description view goes into
 * textRealTimeDesc and the submit button gets a debounced listener calling onViewClicked. unbind
 * clears the field and the listener, and throws if called twice.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class RealTimeNotificationFragment_ViewBinding implements Unbinder {
  private RealTimeNotificationFragment target;

  /**
   * Kept only so unbind can remove the submit button's listener.
   */
  private View submitView;

  public RealTimeNotificationFragment_ViewBinding(final RealTimeNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.textRealTimeDesc = Utils.findRequiredViewAsType(source, R.id.text_real_time_desc, "field 'textRealTimeDesc'", OpenSansTextView.class);
    // The button has no field; a missing id throws at bind time.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RealTimeNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRealTimeDesc = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
