/*
 * Wires an OTPVerificationFragment to its layout. Each bound field is looked up by id and
 * type-checked. Four views get listeners that call back into the fragment: the remember-device
 * checkbox on checked change, the submit and resend buttons on click, and the nickname field on
 * focus change. Those four views are also kept in fields, so unbind can detach each listener after
 * nulling every view field in the fragment. The constructor needs the inflated source view, and
 * unbind may run only once.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.CustomFontCheckBox;
import com.raldevan.mobile.views.CustomOTPView;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class OTPVerificationFragment_ViewBinding implements Unbinder {
  private OTPVerificationFragment target;

  /**
   * These View fields exist so unbind can remove the listeners set on them.
   */
  private View rememberDeviceView;

  private View submitView;

  private View deviceNickNameView;

  /**
   * Resend has no field in the fragment, so this is the only reference held to it.
   */
  private View resendView;

  public OTPVerificationFragment_ViewBinding(final OTPVerificationFragment target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.txt_verification_code, "field 'tvHeader'", OpenSansTextView.class);
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", CustomOTPView.class);
    View view;
    // Views that need a listener use findRequiredView and then castView, which keeps the untyped
    // View for the listener field as well as setting the typed fragment field.
    view = Utils.findRequiredView(source, R.id.tv_remember_device, "field 'tvRememberDevice' and method 'onRememberDeviceCheckboxClicked'");
    target.tvRememberDevice = Utils.castView(view, R.id.tv_remember_device, "field 'tvRememberDevice'", CustomFontCheckBox.class);
    rememberDeviceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Fires on every change of checked state, including setChecked calls made by the fragment
        // itself.
        target.onRememberDeviceCheckboxClicked(isChecked);
      }
    });
    target.llRememberDevice = Utils.findRequiredViewAsType(source, R.id.ll_remember_device, "field 'llRememberDevice'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap on submit reaches onSubmitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick();
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDefaultDeviceName, "field 'tvDeviceName'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.et_device_nick_name, "field 'etDeviceNickName' and method 'onFocusChange'");
    target.etDeviceNickName = Utils.castView(view, R.id.et_device_nick_name, "field 'etDeviceNickName'", CustomEditText.class);
    deviceNickNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onFocusChange(focused, hasFocus);
      }
    });
    target.customTextInputLayout = Utils.findRequiredViewAsType(source, R.id.et_device_nick_name_layout, "field 'customTextInputLayout'", CustomTextInputLayout.class);
    // Bound only for its click; if the id is absent, the description string names the method in
    // the thrown error.
    view = Utils.findRequiredView(source, R.id.txtResendCode, "method 'onResendButtonClick'");
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResendButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    OTPVerificationFragment target = this.target;
    // Unbind works once only: target is nulled first, so a second call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; the listeners are then detached through the views saved
    // here, which stay reachable after the fragment's fields are nulled.
    target.tvHeader = null;
    target.flProgressBar = null;
    target.otpView = null;
    target.tvRememberDevice = null;
    target.llRememberDevice = null;
    target.scrollView = null;
    target.btnSubmit = null;
    target.tvDeviceName = null;
    target.etDeviceNickName = null;
    target.customTextInputLayout = null;

    ((CompoundButton) rememberDeviceView).setOnCheckedChangeListener(null);
    rememberDeviceView = null;
    // Null listeners stop any further callbacks into a fragment whose view is gone.
    submitView.setOnClickListener(null);
    submitView = null;
    deviceNickNameView.setOnFocusChangeListener(null);
    deviceNickNameView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
