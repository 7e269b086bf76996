/*
 * Attaches a PendingPaymentsViewHolder to its row by finding three required views and casting each
 * to OpenSansTextView. unbind clears those references.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class PendingPaymentsViewHolder_ViewBinding implements Unbinder {
  private PendingPaymentsViewHolder target;

  public PendingPaymentsViewHolder_ViewBinding(PendingPaymentsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an OpenSansTextView, and names
    // the field in the message.
    target.transStatus = Utils.findRequiredViewAsType(source, R.id.trans_status, "field 'transStatus'", OpenSansTextView.class);
    target.transAmount = Utils.findRequiredViewAsType(source, R.id.trans_amount, "field 'transAmount'", OpenSansTextView.class);
    target.transactionDate = Utils.findRequiredViewAsType(source, R.id.tv_authorised_date, "field 'transactionDate'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    PendingPaymentsViewHolder target = this.target;
    // unbind works once: target is nulled first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transStatus = null;
    target.transAmount = null;
    target.transactionDate = null;
  }
}
