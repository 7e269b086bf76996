/*
 * Binds CardHolderAgreementFragment's progress layout and request button from a source view.
 * Unlike the optional lookups elsewhere, both lookups here are required and throw when the id is
 * missing. unbind clears the field and the button's listener, and a second call throws.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardHolderAgreementFragment_ViewBinding implements Unbinder {
  private CardHolderAgreementFragment target;

  private View viewRequest;

  public CardHolderAgreementFragment_ViewBinding(final CardHolderAgreementFragment target,
      View source) {
    this.target = target;


    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    // The button is not stored on the fragment; it is kept here only so unbind can detach its
    // listener.
    View view =Utils.findRequiredView(source, R.id.btn_request, "method 'onViewClicked'");
    viewRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CardHolderAgreementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast.
    this.target = null;


    target.flProgressLayout = null;

    viewRequest.setOnClickListener(null);
    viewRequest = null;
  }
}
