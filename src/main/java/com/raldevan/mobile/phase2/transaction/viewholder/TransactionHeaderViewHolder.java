/*
 * Header row that shows a SectionHeader's title in labelHeader.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statement.ItemSelectionListener;
import app.statement.RetryListener;

import timeperiod.SectionHeader;

import common.result.BaseViewHolder;

public class TransactionHeaderViewHolder extends BaseViewHolder<SectionHeader> {

    @BindView(R.id.label_header)
    OpenSansTextView labelHeader;

    public TransactionHeaderViewHolder(
            @NonNull View itemView,
            ItemSelectionListener itemSelectionListener,
            RetryListener retryListener
    ) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, SectionHeader data, View expandIconChanger) {
        // Only the title is shown. It is overwritten on every bind, so a recycled header does not
        // keep an earlier section's title.
        labelHeader.setText(data.getTitle());
    }
}
