/*
 * Binds the start fragment's OK button and WebView from the inflated layout and sends debounced OK
 * clicks to onOkClick. unbind nulls both fields and removes the click listener, and it throws if
 * it was already called.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class BankVerificationStartFragment_ViewBinding implements Unbinder {
  private BankVerificationStartFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View okView;

  public BankVerificationStartFragment_ViewBinding(BankVerificationStartFragment target,
                                                   View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onOkClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    // The WebView gets no listener, so unbind only nulls its field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BankVerificationStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.webView = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
