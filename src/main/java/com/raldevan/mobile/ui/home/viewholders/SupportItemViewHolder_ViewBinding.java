/*
 * Binds four text views of a support item row to fields of SupportItemViewHolder and sends their
 * clicks, plus touches on the version view, to the holder's handlers. The constructor looks up
 * each view by id, stores it on the target and in a private field here, and attaches the
 * listeners. unbind reverses this once: it clears the target's fields, then detaches every
 * listener and drops the stored views.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupportItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SupportItemViewHolder target;

  private View termsOfUseView;

  private View privacyView;

  private View securityFraudView;

  private View versionView;

  @SuppressLint("ClickableViewAccessibility")
  public SupportItemViewHolder_ViewBinding(final SupportItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is not found under source, and its message uses
    // the given field and method description.
    view = Utils.findRequiredView(source, R.id.txt_terms_of_use, "field 'txtTermsOfUse' and method 'onViewClicked'");
      target.txtTermsOfUse = Utils.castView(view, R.id.txt_terms_of_use, "field 'txtTermsOfUse'", OpenSansTextView.class);
    termsOfUseView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy, "field 'txtPrivacy' and method 'onViewClicked'");
      target.txtPrivacy = Utils.castView(view, R.id.txt_privacy, "field 'txtPrivacy'", OpenSansTextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_security_fraud, "field 'txtSecurityFraud' and method 'onViewClicked'");
      target.txtSecurityFraud = Utils.castView(view, R.id.txt_security_fraud, "field 'txtSecurityFraud'", OpenSansTextView.class);
    securityFraudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_version, "field 'txtVersion', method 'onViewClicked', and method 'onTouch'");
      target.txtVersion = Utils.castView(view, R.id.txt_version, "field 'txtVersion'", OpenSansTextView.class);
    versionView = view;
    // Both listeners share one handler, so onViewClicked must tell the views apart by the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // If the holder's onTouch returns true, the event is consumed before the view's own click
    // handling, so the click listener above does not fire for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    SupportItemViewHolder target = this.target;
    // A second unbind call fails here rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTermsOfUse = null;
    target.txtPrivacy = null;
    target.txtSecurityFraud = null;
    target.txtVersion = null;

    // The anonymous listeners capture target, so each one is detached to stop the views from
    // holding the holder after unbind.
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    securityFraudView.setOnClickListener(null);
    securityFraudView = null;
    versionView.setOnClickListener(null);
    versionView.setOnTouchListener(null);
    versionView = null;
  }
}
