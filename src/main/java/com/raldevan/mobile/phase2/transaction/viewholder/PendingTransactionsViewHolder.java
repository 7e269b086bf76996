/*
 * Row for a pending transaction: setupItem writes a fixed pending label as the status, then the
 * TransactionItem's amount and date.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import timeperiod.TransactionItem;

import common.result.BaseViewHolder;

public class PendingTransactionsViewHolder extends BaseViewHolder<TransactionItem> {

    @BindView(R.id.trans_status)
    OpenSansTextView transStatus;

    @BindView(R.id.trans_amount)
    OpenSansTextView transAmount;

    @BindView(R.id.tv_authorised_date)
    OpenSansTextView tvAuthorisedDate;

    public PendingTransactionsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, TransactionItem data, View expandIconChanger) {
        transStatus.setText(R.string.transaction_hypen_pending);
        transAmount.setText(data.getAmount());
        // Visibility is set to VISIBLE on every bind, so the date shows even if this view was
        // hidden before.
        tvAuthorisedDate.setVisibility(View.VISIBLE);
        tvAuthorisedDate.setText(data.getDate());
    }
}
