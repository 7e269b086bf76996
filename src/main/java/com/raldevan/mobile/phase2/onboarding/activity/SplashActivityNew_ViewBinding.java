/*
 * Binds the three splash views into SplashActivityNew's fields: the one-argument constructor
 * searches the window's decor view, and the other looks each id up in the given view, failing when
 * a view is missing or has the wrong type.
 */
package com.raldevan.mobile.phase2.onboarding.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class SplashActivityNew_ViewBinding implements Unbinder {
  private SplashActivityNew target;

  public SplashActivityNew_ViewBinding(SplashActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivityNew_ViewBinding(SplashActivityNew target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivAppName = Utils.findRequiredViewAsType(source, R.id.iv_app_name, "field 'ivAppName'", ImageView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    SplashActivityNew target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.ivAppName = null;
    target.tvWelcome = null;
  }
}
