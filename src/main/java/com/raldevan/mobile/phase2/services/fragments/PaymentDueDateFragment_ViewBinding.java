/*
 * Binds PaymentDueDateFragment's two text views, Change Now button and progress layout by id. The
 * button is wired to onChangeNowButtonClicked through a debounced listener. unbind may run once;
 * it detaches that listener and nulls every bound field.
 */
package com.raldevan.mobile.phase2.services.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class PaymentDueDateFragment_ViewBinding implements Unbinder {
  private PaymentDueDateFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View changeNowView;

  public PaymentDueDateFragment_ViewBinding(final PaymentDueDateFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, so the inflated layout must contain all four ids.
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.due_date_text, "field 'tvDueDate'", OpenSansTextView.class);
    target.tvDueDateEligibilityMsg = Utils.findRequiredViewAsType(source, R.id.due_date_message_text, "field 'tvDueDateEligibilityMsg'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.change_now_btn, "field 'btnChangeNow' and method 'onChangeNowButtonClicked'");
    target.btnChangeNow = Utils.castView(view, R.id.change_now_btn, "field 'btnChangeNow'", Button.class);
    changeNowView = view;
    // The debounced listener ignores repeat clicks until its posted re-enable runs, so a double
    // tap adds the update fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNowButtonClicked();
      }
    });
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PaymentDueDateFragment target = this.target;
    // The first call clears target, so a second unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvDueDate = null;
    target.tvDueDateEligibilityMsg = null;
    target.btnChangeNow = null;
    target.flProgressLayout = null;

    changeNowView.setOnClickListener(null);
    changeNowView = null;
  }
}
