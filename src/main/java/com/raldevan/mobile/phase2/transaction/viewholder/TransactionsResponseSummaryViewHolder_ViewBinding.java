/*
 * Fills the five view fields of a TransactionsResponseSummaryViewHolder from its row. Four text
 * views are found and cast, the divider is fetched as a plain View, and unbind sets all five back
 * to null.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class TransactionsResponseSummaryViewHolder_ViewBinding implements Unbinder {
  private TransactionsResponseSummaryViewHolder target;

  public TransactionsResponseSummaryViewHolder_ViewBinding(
      TransactionsResponseSummaryViewHolder target, View source) {
    this.target = target;

    target.tVLabelSubHeader = Utils.findRequiredViewAsType(source, R.id.label_sub_header, "field 'tVLabelSubHeader'", OpenSansTextView.class);
    // No cast is needed because the divider is only shown or hidden, which any View supports.
    target.vDividerHorizontal = Utils.findRequiredView(source, R.id.divider_horizontal, "field 'vDividerHorizontal'");
    target.tVDailyBalanceValue = Utils.findRequiredViewAsType(source, R.id.daily_balance_value, "field 'tVDailyBalanceValue'", OpenSansTextView.class);
    target.tVPeriodicRateValue = Utils.findRequiredViewAsType(source, R.id.tv_periodic_rate_value, "field 'tVPeriodicRateValue'", OpenSansTextView.class);
    // Each lookup throws if the layout lacks the id or the view has another type, so a layout
    // change must keep all five views.
    target.tVAprValue = Utils.findRequiredViewAsType(source, R.id.tv_apr_value, "field 'tVAprValue'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    TransactionsResponseSummaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than run again.
    this.target = null;

    target.tVLabelSubHeader = null;
    target.vDividerHorizontal = null;
    target.tVDailyBalanceValue = null;
    target.tVPeriodicRateValue = null;
    target.tVAprValue = null;
  }
}
