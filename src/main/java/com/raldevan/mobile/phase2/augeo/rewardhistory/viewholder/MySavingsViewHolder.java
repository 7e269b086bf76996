/*
 * Binds an AugeoOfferModel to a My Savings transaction row. The row shows the merchant name, the
 * transaction date, and either the earned credit amount or an in process label. All work is in
 * bindData; setupItem is left empty.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

public class MySavingsViewHolder extends BaseViewHolder<AugeoOfferModel> {

    @BindView(R.id.txt_offer_date)
    OpenSansTextView txtMySavingsDate;
    @BindView(R.id.txt__offer_header)
    OpenSansTextView txtMySavingsHeader;
    @BindView(R.id.tvTransactionAmount)
    OpenSansTextView transactionAmount;

    public MySavingsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int pos, AugeoOfferModel AugeoOfferModel, View v) {

    }

    @Override
    public void bindData(AugeoOfferModel AugeoOfferModel, Object data) {
        // Name and date are set on every bind, even when the amount below is skipped.
        txtMySavingsHeader.setText(AugeoOfferModel.getMerchantName());
        txtMySavingsDate.setText(AugeoOfferModel.getTransactionDateTime());
        // Case sensitive match: only the exact status "PAID" shows an earned amount, any other
        // value, including a null status, shows in process.
        if ("PAID".equals(AugeoOfferModel.getStatus())) {
            // When the context is null, the amount view keeps whatever text it had from its
            // previous binding.
            if (itemView.getContext() != null) {
                // The amount is wrapped in HTML bold tags before buildTrademarkText, so a credit
                // amount of "5.00" becomes "Earned: <b>5.00</b>".
                transactionAmount.setText(AmountFormatter.buildTrademarkText(String.format("Earned: <b>%s</b>", AugeoOfferModel.getCreditAmount()), itemView.getContext()));
            }
        } else {
            if (itemView.getContext() != null) {
                transactionAmount.setText(itemView.getContext().getString(R.string.in_process));
            }
        }
    }
}
