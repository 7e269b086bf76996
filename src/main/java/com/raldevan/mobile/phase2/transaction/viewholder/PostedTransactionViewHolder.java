/*
 * Row for a posted transaction: setupItem shows the TransactionItem's title and amount and applies
 * its divider visibility. A tap on item_layout reports the row's adapter position to an optional
 * ItemSelectionListener.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statement.ItemSelectionListener;

import timeperiod.TransactionItem;

import common.result.BaseViewHolder;

public class PostedTransactionViewHolder extends BaseViewHolder<TransactionItem> {

    private ItemSelectionListener clickListener;

    @BindView(R.id.rt_name)
    OpenSansTextView rtName;

    @BindView(R.id.rt_value)
    OpenSansTextView rtValue;

    @BindView(R.id.divider_horizontal)
    View dividerHorizontal;

    public PostedTransactionViewHolder(View itemView, ItemSelectionListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void setupItem(int position, TransactionItem data, View expandIconChanger) {
        rtName.setText(data.getTitle());
        rtValue.setText(data.getAmount());
        // getDividerVisibility should return a View visibility constant such as View.GONE, so each
        // item decides whether its row draws a divider.
        dividerHorizontal.setVisibility(data.getDividerVisibility());
    }

    @OnClick(R.id.item_layout)
    public void onPostedTransactionClick() {
        // The listener may be null, in which case taps are ignored.
        if (clickListener != null) {
            // The position is read when the tap happens, not at bind time, so it stays right after
            // items above this row are inserted or removed.
            clickListener.onItemSelected(getAdapterPosition());
        }
    }
}
