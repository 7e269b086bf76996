/*
 * Fills one payment-history row from a PaymentDetail. It writes the posted date, the description
 * joined with the reference, and the amount into views that the matching _ViewBinding class has
 * assigned.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentDetail;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

public class PaymentHistoryViewHolder extends BaseViewHolder<PaymentDetail> {

    @BindView(R.id.tv_posted_date)
    OpenSansTextView tvPostedDate;

    @BindView(R.id.tv_desc_reference)
    OpenSansTextView tvDescWithReference;

    @BindView(R.id.txt_amount)
    OpenSansTextView txtAmount;

    public PaymentHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, PaymentDetail item, View view) {
        // The posted date is inserted into the R.string.text_posted format, so that string needs a
        // placeholder for it.
        tvPostedDate.setText(String.format(context.getString(R.string.text_posted), item.getPostedDate()));
        tvDescWithReference.setText(String.format(context.getString(R.string.payment_description),
                item.getDescription(), item.getReference()));
        // String.valueOf writes the amount with no currency sign and no decimal formatting.
        txtAmount.setText(String.valueOf(item.getAmount()));
    }
}
