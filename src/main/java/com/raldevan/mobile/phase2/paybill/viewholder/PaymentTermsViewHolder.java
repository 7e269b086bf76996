/*
 * Shows one authorization message in a pay-bill list row: setupItem copies the AuthMessageModel's
 * message into the bound text view, which must already be bound.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.views.OpenSansTextView;

import app.listitem.AuthMessageModel;

import common.result.BaseViewHolder;

public class PaymentTermsViewHolder extends BaseViewHolder<AuthMessageModel> {

    @BindView(R.id.tv_pay_bill_info)
    OpenSansTextView tvPayBilInfo;

    public PaymentTermsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int totalItems, final AuthMessageModel item, final View view) {
        tvPayBilInfo.setText(item.getAuthMessage());
    }
}
