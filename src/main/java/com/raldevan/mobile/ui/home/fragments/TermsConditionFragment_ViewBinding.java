/*
 * Binds a terms-and-conditions fragment's fields to views in a given layout and routes clicks on
 * its submit, agree and don't-agree views to the fragment's onClick. The constructor looks up each
 * required view, and a missing view or one of the wrong type throws. unbind clears the fields and
 * detaches the listeners.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import android.webkit.WebView;
import com.raldevan.mobile.views.OpenSansTextView;

public class TermsConditionFragment_ViewBinding implements Unbinder {
  private TermsConditionFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View btnSubmitView;

  private View agreeView;

  private View dontAgreeView;

  public TermsConditionFragment_ViewBinding(final TermsConditionFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBar'", FrameLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.termsAndConditionsHeaderTv = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions_header, "field 'termsAndConditionsHeaderTv'", OpenSansTextView.class);
    target.agreeDetailTv = Utils.findRequiredViewAsType(source, R.id.tv_agree_detail, "field 'agreeDetailTv'", OpenSansTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_terms, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'agreeTv' and method 'onClick'");
    target.agreeTv = Utils.castView(view, R.id.tv_agree, "field 'agreeTv'", OpenSansTextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dont_agree, "field 'dontAgreeTv' and method 'onClick'");
    target.dontAgreeTv = Utils.castView(view, R.id.tv_dont_agree, "field 'dontAgreeTv'", OpenSansTextView.class);
    dontAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TermsConditionFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mainLayout = null;
    target.btnSubmit = null;
    target.termsAndConditionsHeaderTv = null;
    target.agreeDetailTv = null;
    target.mWebView = null;
    target.agreeTv = null;
    target.dontAgreeTv = null;

    // The saved view references let listeners be removed even though the fragment's fields were
    // already cleared above.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    dontAgreeView.setOnClickListener(null);
    dontAgreeView = null;
  }
}
