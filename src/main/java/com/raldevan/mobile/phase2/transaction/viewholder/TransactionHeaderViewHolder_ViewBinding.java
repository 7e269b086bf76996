/*
 * Finds the label_header text view and stores it in a TransactionHeaderViewHolder when a row is
 * created, and clears it on unbind.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class TransactionHeaderViewHolder_ViewBinding implements Unbinder {
  private TransactionHeaderViewHolder target;

  public TransactionHeaderViewHolder_ViewBinding(TransactionHeaderViewHolder target, View source) {
    this.target = target;

    // Throws when label_header is missing or is not an OpenSansTextView, with the field name in
    // the message.
    target.labelHeader = Utils.findRequiredViewAsType(source, R.id.label_header, "field 'labelHeader'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    TransactionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw.
    this.target = null;

    target.labelHeader = null;
  }
}
