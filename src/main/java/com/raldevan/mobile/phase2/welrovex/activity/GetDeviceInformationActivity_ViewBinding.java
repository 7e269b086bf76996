/*
 * Butter Knife binding for the progress overlay. The one-argument constructor uses the window's
 * decor view as the root for looking up R.id.fl_progress_layout, and that lookup throws if the
 * view is missing. unbind clears the field and throws IllegalStateException on a second call.
 */
package com.raldevan.mobile.phase2.welrovex.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.Utils;

public class GetDeviceInformationActivity_ViewBinding implements Unbinder {
  private GetDeviceInformationActivity target;

  public GetDeviceInformationActivity_ViewBinding(GetDeviceInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetDeviceInformationActivity_ViewBinding(GetDeviceInformationActivity target, View source) {
    this.target = target;

    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GetDeviceInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgressLayout = null;
  }
}
