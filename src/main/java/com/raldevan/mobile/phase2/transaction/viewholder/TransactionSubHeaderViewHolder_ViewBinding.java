/*
 * Connects a TransactionSubHeaderViewHolder to its row by finding label_sub_header and storing it
 * in subHeader, and releases it on unbind.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class TransactionSubHeaderViewHolder_ViewBinding implements Unbinder {
  private TransactionSubHeaderViewHolder target;

  public TransactionSubHeaderViewHolder_ViewBinding(TransactionSubHeaderViewHolder target,
      View source) {
    this.target = target;

    // TransactionsResponseSummaryViewHolder also binds label_sub_header, for its title, so each
    // row's layout must contain that id.
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.label_sub_header, "field 'subHeader'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    TransactionSubHeaderViewHolder target = this.target;
    // Target is nulled before the field, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subHeader = null;
  }
}
