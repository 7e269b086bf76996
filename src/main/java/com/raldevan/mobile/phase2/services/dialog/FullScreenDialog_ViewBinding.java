/*
 * Connects FullScreenDialog to its layout. It fills the close icon, title and web view fields, and
 * sends debounced taps on the close icon to onCloseIconClick. unbind clears the fields and the
 * listener.
 */
package com.raldevan.mobile.phase2.services.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class FullScreenDialog_ViewBinding implements Unbinder {
  private FullScreenDialog target;

  private View closeView;

  public FullScreenDialog_ViewBinding(final FullScreenDialog target, View source) {
    this.target = target;

    View view;
    // The close icon is kept both as the ivClose field and as the click source.
    view = ViewFinder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseIconClick'");
    target.ivClose = ViewFinder.castRequiredView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseIconClick();
      }
    });
    // These two views are only assigned; they have no listeners.
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.default_title, "field 'tvTitle'", OpenSansTextView.class);
    target.webView = ViewFinder.findRequiredViewAsType(source, R.id.wv_e_sign, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    final FullScreenDialog target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.webView = null;

    // Detaches the click listener so the icon stops calling into the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
