/*
 * View holder for the row shown when there are no redemptions; it displays the section item's
 * header text.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import com.raldevan.mobile.R;
import android.view.View;

import androidx.annotation.NonNull;

import app.offers.model.OfferSectionItem;

import butterknife.BindView;

import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

public class NoRedemptionViewHolder extends BaseViewHolder<OfferSectionItem> {

    @BindView(R.id.txt_no_redemption)
    OpenSansTextView txtNoRedemption;

    public NoRedemptionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int pos, OfferSectionItem offerSectionItem, View v) {
        // setupItem and bindData write the same header, so the text is correct whichever one the
        // adapter calls.
        txtNoRedemption.setText(offerSectionItem.getHeader());
    }

    @Override
    public void bindData(OfferSectionItem offerSectionItem, Object data) {
        txtNoRedemption.setText(offerSectionItem.getHeader());
    }
}
