/*
 * Looks up the three text views of a payment-history row by id, stores them in the holder's
 * fields, and later sets them back to null. unbind can run only once: it clears target first, so a
 * second call throws.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class PaymentHistoryViewHolder_ViewBinding implements Unbinder {
  private PaymentHistoryViewHolder target;

  public PaymentHistoryViewHolder_ViewBinding(PaymentHistoryViewHolder target, View source) {
    this.target = target;

    target.tvPostedDate = ViewFinder.findRequiredViewAsType(source, R.id.tv_posted_date, "field 'tvPostedDate'", OpenSansTextView.class);
    target.tvDescWithReference = ViewFinder.findRequiredViewAsType(source, R.id.tv_desc_reference, "field 'tvDescWithReference'", OpenSansTextView.class);
    target.txtAmount = ViewFinder.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    PaymentHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the holder's references to the row's views.
    target.tvPostedDate = null;
    target.tvDescWithReference = null;
    target.txtAmount = null;
  }
}
