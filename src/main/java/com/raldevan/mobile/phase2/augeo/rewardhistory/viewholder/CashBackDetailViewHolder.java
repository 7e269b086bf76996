/*
 * Binds a TitleAmountItem to a cash back detail row that shows a header, a sub-header and an
 * amount. All work happens in bindData; setupItem is left empty.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import com.raldevan.mobile.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.offers.model.TitleAmountItem;

import butterknife.BindView;

import common.result.BaseViewHolder;

public class CashBackDetailViewHolder extends BaseViewHolder<TitleAmountItem> {

    @BindView(R.id.txt_cash_back_header)
    AppCompatTextView txtCashBackHeader;
    @BindView(R.id.txt_cash_back_sub_header)
    AppCompatTextView txtCashBackSubHeader;
    @BindView(R.id.txt_cash_back_amount)
    AppCompatTextView txtCashBackAmount;


    public CashBackDetailViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int pos, TitleAmountItem titleAmountItem, View v) {

    }

    @Override
    public void bindData(TitleAmountItem titleAmountItem, Object data) {
        // Title, amount and description are written on every bind, so a recycled row never keeps
        // text from its previous item.
        txtCashBackAmount.setText(titleAmountItem.getAmount());
        txtCashBackHeader.setText(titleAmountItem.getTitle());
        // The value of getCount goes straight to setVisibility, so it must be one of View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        txtCashBackSubHeader.setVisibility(titleAmountItem.getCount());
        txtCashBackSubHeader.setText(titleAmountItem.getDescription());
    }
}
