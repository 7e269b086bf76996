/*
 * Assigns SSOAuthenticationWebActivity's WebView and progress-view fields from a view tree, and
 * clears them again in `unbind`. The one-argument constructor uses the window's decor view as that
 * tree. `unbind` may be called once per binding.
 */
package com.raldevan.mobile.ui.home.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.Utils;

public class SSOAuthenticationWebActivity_ViewBinding implements Unbinder {
  private SSOAuthenticationWebActivity target;

  public SSOAuthenticationWebActivity_ViewBinding(SSOAuthenticationWebActivity target) {
    // The decor view is the root of the whole window, so both ids are searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  public SSOAuthenticationWebActivity_ViewBinding(SSOAuthenticationWebActivity target,
                                                  View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a WebView. The message names the field.
    target.wvExpressPayment = Utils.findRequiredViewAsType(source, R.id.wv_express_payment, "field 'wvExpressPayment'", WebView.class);
    target.progressBarLayout = Utils.findRequiredView(source, R.id.default_progressbar, "field 'progressBarLayout'");
  }

  @Override
  public void unbind() {
    SSOAuthenticationWebActivity target = this.target;
    // A second `unbind` throws, because the first call clears `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.wvExpressPayment = null;
    target.progressBarLayout = null;
  }
}
