/*
 * Section header for a statement list: setupItem puts the StatementHeaderItem's header text into
 * tvHeader.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statement.ItemSelectionListener;

import timeperiod.StatementHeaderItem;

import common.result.BaseViewHolder;

public class StatementHeaderViewHolder extends BaseViewHolder<StatementHeaderItem> {

    @BindView(R.id.tvHeader)
    OpenSansTextView tvHeader;

    private ItemSelectionListener clickListener;

    public StatementHeaderViewHolder(@NonNull View itemView, ItemSelectionListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void setupItem(int position, StatementHeaderItem data, View expandIconChanger) {
        // Called on every bind with non-null data; the text is replaced each time, so a recycled
        // header shows the right label.
        tvHeader.setText(data.getHeader());
    }
}
