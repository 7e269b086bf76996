/*
 * Row for a pending payment: setupItem copies a DetailItem's status, amount and date into three
 * text views that the binding class has already found.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import timeperiod.DetailItem;

import common.result.BaseViewHolder;

public class PendingPaymentsViewHolder extends BaseViewHolder<DetailItem> {

    @BindView(R.id.trans_status)
    OpenSansTextView transStatus;

    @BindView(R.id.trans_amount)
    OpenSansTextView transAmount;

    @BindView(R.id.tv_authorised_date)
    OpenSansTextView transactionDate;

    public PendingPaymentsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, DetailItem data, View expandIconChanger) {
        // data must be non-null. Each call overwrites all three views, so a recycled row keeps no
        // text from its earlier item.
        transStatus.setText(data.getStatus());
        transAmount.setText(data.getAmount());
        transactionDate.setText(data.getDate());
    }
}
