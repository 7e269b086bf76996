/*
 * Links CreditScoreAuthFragment's five view fields to views under the given root. Clicks on the
 * agree and cancel texts pass through debouncing listeners to onIAgree and onCancel. Those two
 * views are also kept in their own fields so unbind can detach their listeners after nulling the
 * fragment's fields. unbind throws if called a second time.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class CreditScoreAuthFragment_ViewBinding implements Unbinder {
  private CreditScoreAuthFragment target;

  private View agreeView;

  private View cancelView;

  public CreditScoreAuthFragment_ViewBinding(final CreditScoreAuthFragment target, View source) {
    this.target = target;

    View view;
    target.textCreditScoreAuth = Utils.findRequiredViewAsType(source, R.id.text_credit_score_auth, "field 'textCreditScoreAuth'", OpenSansTextView.class);
    // Found once as a View, cast for the textIAgree field and reused as the click target; a
    // missing id raises an error naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.text_i_agree, "field 'textIAgree' and method 'onIAgree'");
    target.textIAgree = Utils.castView(view, R.id.text_i_agree, "field 'textIAgree'", OpenSansTextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "field 'textCancel' and method 'onCancel'");
    target.textCancel = Utils.castView(view, R.id.text_cancel, "field 'textCancel'", OpenSansTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // Fields with no click method are bound with a single typed lookup.
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreditScoreAuthFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCreditScoreAuth = null;
    target.textIAgree = null;
    target.textCancel = null;
    target.flProgressBar = null;
    target.layoutAuth = null;

    // Removing listeners stops these views from calling into the fragment after its fields are
    // cleared.
    agreeView.setOnClickListener(null);
    agreeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
