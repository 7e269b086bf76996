/*
 * Connects an OTPValidationFragment to its inflated layout by looking up the otp_view child and
 * storing it in the fragment's otpView field, and breaks that link again on unbind.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomOTPView;

public class OTPValidationFragment_ViewBinding implements Unbinder {
  private OTPValidationFragment target;

  public OTPValidationFragment_ViewBinding(OTPValidationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not a
    // CustomOTPView.
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", CustomOTPView.class);
  }

  @Override
  public void unbind() {
    OTPValidationFragment target = this.target;
    // Unbind works once only: target is nulled first, so a second call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpView = null;
  }
}
