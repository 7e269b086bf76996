/*
 * Links a PendingTransactionsViewHolder to its row. The constructor finds the status, amount and
 * date text views by id and stores them in the holder. unbind nulls them so the holder no longer
 * refers to the row's views.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class PendingTransactionsViewHolder_ViewBinding implements Unbinder {
  private PendingTransactionsViewHolder target;

  public PendingTransactionsViewHolder_ViewBinding(PendingTransactionsViewHolder target,
      View source) {
    this.target = target;

    target.transStatus = Utils.findRequiredViewAsType(source, R.id.trans_status, "field 'transStatus'", OpenSansTextView.class);
    target.transAmount = Utils.findRequiredViewAsType(source, R.id.trans_amount, "field 'transAmount'", OpenSansTextView.class);
    // The date view uses tv_authorised_date, the same id PendingPaymentsViewHolder uses for its
    // date.
    target.tvAuthorisedDate = Utils.findRequiredViewAsType(source, R.id.tv_authorised_date, "field 'tvAuthorisedDate'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    PendingTransactionsViewHolder target = this.target;
    // Fails on a second call because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transStatus = null;
    target.transAmount = null;
    target.tvAuthorisedDate = null;
  }
}
