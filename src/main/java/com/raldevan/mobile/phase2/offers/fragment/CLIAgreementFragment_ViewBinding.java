/*
 * Links CLIAgreementFragment's fields and click handlers to views found under the given root, and
 * undoes both on unbind. Each required view is looked up by id and cast to its field type. Each
 * view with a click method is also kept in a private field so its listener can be removed later.
 * Clicks reach the fragment through debouncing listeners, and both share icons call onShareClick.
 * unbind clears target first, so a second call throws.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class CLIAgreementFragment_ViewBinding implements Unbinder {
  private CLIAgreementFragment target;

  /**
   * One reference per clickable view: listeners are detached through these, because the fragment's
   * own fields are nulled first, and the radio buttons and share icons have no fragment fields at
   * all.
   */
  private View submitView;

  private View okView;

  private View agreeView;

  private View notAgreeView;

  private View shareView;

  private View shareEsignView;

  public CLIAgreementFragment_ViewBinding(final CLIAgreementFragment target, View source) {
    this.target = target;

    View view;
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.tvHtml = Utils.findRequiredViewAsType(source, R.id.tv_html_data, "field 'tvHtml'", OpenSansTextView.class);
    target.wvESign = Utils.findRequiredViewAsType(source, R.id.wv_e_sign, "field 'wvESign'", WebView.class);
    target.wvConfirmation = Utils.findRequiredViewAsType(source, R.id.wv_confirmation, "field 'wvConfirmation'", WebView.class);
    target.llParentContainer = Utils.findRequiredViewAsType(source, R.id.ll_parent_container, "field 'llParentContainer'", LinearLayout.class);
    target.rgAgreeDisagree = Utils.findRequiredViewAsType(source, R.id.rg_agree_disagree, "field 'rgAgreeDisagree'", RadioGroup.class);
    // Looked up once as a plain View that serves both as the btnSubmit field, after a cast, and as
    // the click target; the description string names both uses in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onButtonSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores a repeat click until the current one has been handled, so a
    // quick double tap does not call onButtonSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onButtonOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOk();
      }
    });
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rvParent'", RelativeLayout.class);
    // The radio buttons have click methods but no fragment fields, so only the listener reference
    // is kept.
    view = Utils.findRequiredView(source, R.id.rb_agree, "method 'onAgreeRadioClick'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeRadioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_not_agree, "method 'onNotAgreeRadioClick'");
    notAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotAgreeRadioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // Two share ids lead to one method, but each view gets its own listener and its own reference
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_share_esign, "method 'onShareClick'");
    shareEsignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    CLIAgreementFragment target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flProgressLayout = null;
    target.tvHtml = null;
    target.wvESign = null;
    target.wvConfirmation = null;
    target.llParentContainer = null;
    target.rgAgreeDisagree = null;
    target.btnSubmit = null;
    target.btnOk = null;
    target.rvParent = null;

    // Removing listeners stops these views from calling into a fragment whose fields have been
    // cleared.
    submitView.setOnClickListener(null);
    submitView = null;
    okView.setOnClickListener(null);
    okView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    notAgreeView.setOnClickListener(null);
    notAgreeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareEsignView.setOnClickListener(null);
    shareEsignView = null;
  }
}
