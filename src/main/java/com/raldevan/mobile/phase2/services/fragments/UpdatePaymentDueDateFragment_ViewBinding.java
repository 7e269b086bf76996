/*
 * Connects the fragment's annotated view fields to the inflated layout and routes submit clicks to
 * onSubmitClick through a debouncing listener. unbind reverses this and may run only once per
 * binding.
 */
package com.raldevan.mobile.phase2.services.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class UpdatePaymentDueDateFragment_ViewBinding implements Unbinder {
  private UpdatePaymentDueDateFragment target;

  private View submitView;

  public UpdatePaymentDueDateFragment_ViewBinding(final UpdatePaymentDueDateFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type, and names the quoted field in
    // the message.
    target.tvDueDateHeader = Utils.findRequiredViewAsType(source, R.id.due_date_header_text, "field 'tvDueDateHeader'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // Kept so that unbind can detach the click listener after the target's fields are cleared.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.rvDueDatePicker = Utils.findRequiredViewAsType(source, R.id.due_dates_recycler_view, "field 'rvDueDatePicker'", RecyclerView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UpdatePaymentDueDateFragment target = this.target;
    // A second unbind finds target null and throws instead of detaching again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDueDateHeader = null;
    target.btnSubmit = null;
    target.rvDueDatePicker = null;
    target.flProgress = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
