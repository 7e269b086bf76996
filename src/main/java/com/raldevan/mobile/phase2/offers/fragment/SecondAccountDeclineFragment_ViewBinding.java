/*
 * Binds the fragment's views and click handlers when built from a root view, and undoes both in
 * unbind. The constructor looks up each required id, stores typed views in the fragment's fields
 * and puts debouncing listeners on the clickable views. Each listener forwards to a fragment
 * method. The clickable views are also kept here so unbind can remove their listeners. Once target
 * is cleared, the object cannot be reused.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class SecondAccountDeclineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SecondAccountDeclineFragment target;

  /**
   * These view references exist only so unbind can remove the listeners. The not-agree and share
   * views have no matching fragment field.
   */
  private View viewSubmit;

  private View viewOk;

  private View viewAgree;

  private View viewNotAgree;

  private View viewShare;

  public SecondAccountDeclineFragment_ViewBinding(final SecondAccountDeclineFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has a different type. The quoted
    // text names the field in that error.
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.tvHtml = Utils.findRequiredViewAsType(source, R.id.tv_html_data, "field 'tvHtml'", OpenSansTextView.class);
    target.wvESign = Utils.findRequiredViewAsType(source, R.id.wv_e_sign, "field 'wvESign'", WebView.class);
    target.wvConfirmation = Utils.findRequiredViewAsType(source, R.id.wv_confirmation, "field 'wvConfirmation'", WebView.class);
    target.rlParentContainer = Utils.findRequiredViewAsType(source, R.id.rl_parent_container, "field 'rlParentContainer'", RelativeLayout.class);
    target.rgAgreeDisagree = Utils.findRequiredViewAsType(source, R.id.rg_agree_disagree, "field 'rgAgreeDisagree'", RadioGroup.class);
    View view;
    // The plain View is kept for its listener and cast separately for the field, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onButtonSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // A debouncing listener ignores a click that arrives before the previous one is handled, so a
    // double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onButtonOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonOk();
      }
    });
    target.rlConfirmationDecline = Utils.findRequiredViewAsType(source, R.id.rl_parent_confirmation, "field 'rlConfirmationDecline'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_agree, "field 'rbAgree' and method 'onAgreeRadioClick'");
    target.rbAgree = Utils.castView(view, R.id.rb_agree, "field 'rbAgree'", RadioButton.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeRadioClick();
      }
    });
    // Only a click handler is bound here; the fragment has no field for this button.
    view = Utils.findRequiredView(source, R.id.rb_not_agree, "method 'onNotAgreeRadioClick'");
    viewNotAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotAgreeRadioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onZoomIconClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZoomIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    SecondAccountDeclineFragment target = this.target;
    // A second call to unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after unbind.
    target.flProgressLayout = null;
    target.tvHtml = null;
    target.wvESign = null;
    target.wvConfirmation = null;
    target.rlParentContainer = null;
    target.rgAgreeDisagree = null;
    target.btnSubmit = null;
    target.btnOk = null;
    target.rlConfirmationDecline = null;
    target.rbAgree = null;

    // The anonymous listeners capture the target, so they are removed to keep the views from
    // holding the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewNotAgree.setOnClickListener(null);
    viewNotAgree = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
