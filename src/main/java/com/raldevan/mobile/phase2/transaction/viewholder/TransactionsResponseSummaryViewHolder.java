/*
 * Summary row: setupItem copies a SummaryItem's balance, periodic rate, apr and title into four
 * text views and sets the divider's visibility from the item.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import timeperiod.SummaryItem;

import common.result.BaseViewHolder;

public class TransactionsResponseSummaryViewHolder extends BaseViewHolder<SummaryItem> {

    @BindView(R.id.label_sub_header)
    OpenSansTextView tVLabelSubHeader;

    @BindView(R.id.divider_horizontal)
    View vDividerHorizontal;

    @BindView(R.id.daily_balance_value)
    OpenSansTextView tVDailyBalanceValue;

    @BindView(R.id.tv_periodic_rate_value)
    OpenSansTextView tVPeriodicRateValue;

    @BindView(R.id.tv_apr_value)
    OpenSansTextView tVAprValue;

    public TransactionsResponseSummaryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, SummaryItem data, View expandIconChanger) {
        // Every field is written on every bind, so no value carries over when the row is recycled.
        tVDailyBalanceValue.setText(data.getBalance());
        tVPeriodicRateValue.setText(data.getPeriodicRate());
        tVAprValue.setText(data.getApr());
        tVLabelSubHeader.setText(data.getTitle());
        // Expects View.VISIBLE, INVISIBLE or GONE from the item; for example, GONE removes the
        // divider's space from the row.
        vDividerHorizontal.setVisibility(data.getDividerVisibility());
    }
}
