/*
 * Links FilterActivity's toolBar field to the default toolbar view and clears it on unbind; the
 * one-argument constructor searches the activity window's decor view.
 */
package com.raldevan.mobile.phase2.offers.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
