/*
 * Date sub-header row: setupItem sets the DateHeader's text and its gravity on the label.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import timeperiod.DateHeader;

import common.result.BaseViewHolder;

public class TransactionSubHeaderViewHolder extends BaseViewHolder<DateHeader> {

    @BindView(R.id.label_sub_header)
    OpenSansTextView subHeader;

    public TransactionSubHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, DateHeader data, View expandIconChanger) {
        subHeader.setText(data.getText());
        // The item supplies the gravity, so one layout can align different sub-headers
        // differently, for example left or centre, by passing Gravity constants.
        subHeader.setGravity(data.getGravity());
    }
}
