/*
 * Connects PaymentDueDateViewHolder to its item view. It fills the two view fields and sends
 * debounced taps on main_layout to onDateChangedClick. unbind clears all of this again.
 */
package com.raldevan.mobile.phase2.services.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

public class PaymentDueDateViewHolder_ViewBinding implements Unbinder {
  private PaymentDueDateViewHolder target;

  private View mainLayoutView;

  public PaymentDueDateViewHolder_ViewBinding(final PaymentDueDateViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvNumbers = ViewFinder.findRequiredViewAsType(source, R.id.info_text, "field 'tvNumbers'", TextView.class);
    // main_layout is looked up once and used both as the llRoot field and as the click target.
    view = ViewFinder.findRequiredView(source, R.id.main_layout, "field 'llRoot' and method 'onDateChangedClick'");
    target.llRoot = ViewFinder.castRequiredView(view, R.id.main_layout, "field 'llRoot'", LinearLayout.class);
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateChangedClick();
      }
    });
  }

  @Override
  public void unbind() {
    final PaymentDueDateViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumbers = null;
    target.llRoot = null;

    // Removing the listener means the view no longer holds a reference to the holder.
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
  }
}
