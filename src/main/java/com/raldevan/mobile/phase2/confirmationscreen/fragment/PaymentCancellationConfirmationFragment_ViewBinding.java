/*
 * Assigns PaymentCancellationConfirmationFragment's two text views and two buttons from the
 * inflated layout and routes the buttons' clicks to its handlers. unbind reverses this once and
 * clears the held views.
 */
package com.raldevan.mobile.phase2.confirmationscreen.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class PaymentCancellationConfirmationFragment_ViewBinding implements Unbinder {
  private PaymentCancellationConfirmationFragment target;

  private View confirmationButtonView;

  private View scheduleNewPaymentButtonView;

  public PaymentCancellationConfirmationFragment_ViewBinding(PaymentCancellationConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", OpenSansTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTv'", OpenSansTextView.class);
    // findRequiredView throws if btn_confirmation is absent, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_confirmation, "field 'btnConfirmation' and method 'onConfirmationClick'");
    target.btnConfirmation = Utils.castView(view, R.id.btn_confirmation, "field 'btnConfirmation'", Button.class);
    confirmationButtonView = view;
    // The debouncing listener ignores a click that arrives before the previous one was handled, so
    // a double tap calls onConfirmationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmationClick();
      }
    });
    // btn_next_screen is bound to btnScheduleNewPayment, so on this screen that id is the
    // schedule-new-payment button.
    view = Utils.findRequiredView(source, R.id.btn_next_screen, "field 'btnScheduleNewPayment' and method 'onScheduleNewPaymentClick'");
    target.btnScheduleNewPayment = Utils.castView(view, R.id.btn_next_screen, "field 'btnScheduleNewPayment'", Button.class);
    scheduleNewPaymentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScheduleNewPaymentClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentCancellationConfirmationFragment target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.btnConfirmation = null;
    target.btnScheduleNewPayment = null;

    // Listeners are removed before the view references are dropped, so the views stop pointing at
    // the fragment.
    confirmationButtonView.setOnClickListener(null);
    confirmationButtonView = null;
    scheduleNewPaymentButtonView.setOnClickListener(null);
    scheduleNewPaymentButtonView = null;
  }
}
