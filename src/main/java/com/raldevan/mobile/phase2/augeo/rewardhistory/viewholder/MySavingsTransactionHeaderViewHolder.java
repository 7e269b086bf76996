/*
 * View holder for a section header row in the My Savings list. It shows the section's header text
 * and reports taps, by adapter position, to an AccountSelectionListener that may be absent.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import com.raldevan.mobile.R;
import android.view.View;

import androidx.annotation.NonNull;

import app.offers.model.OfferSectionItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import listeners.AccountSelectionListener;

import common.result.BaseViewHolder;

public class MySavingsTransactionHeaderViewHolder extends BaseViewHolder<OfferSectionItem> {
    /**
     * May be null; taps are then ignored.
     */
    private final AccountSelectionListener listener;

    @BindView(R.id.txt_completed_transaction)
    OpenSansTextView txtCompletedTransaction;

    public MySavingsTransactionHeaderViewHolder(@NonNull View itemView, AccountSelectionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @OnClick
    void onLayoutClick() {
        if (listener != null) {
            listener.onItemSelected(getAdapterPosition());
        }
    }

    @Override
    public void setupItem(int pos, OfferSectionItem offerSectionItem, View v) {
        // setupItem and bindData set the same text, so the header shows whichever one the adapter
        // calls.
        txtCompletedTransaction.setText(offerSectionItem.getHeader());
    }

    @Override
    public void bindData(OfferSectionItem offerSectionItem, Object data) {
        txtCompletedTransaction.setText(offerSectionItem.getHeader());
    }
}
