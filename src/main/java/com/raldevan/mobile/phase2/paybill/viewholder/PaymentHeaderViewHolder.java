/*
 * Fills a payment-options header row from a TitleItem, whose color and icon resource values serve
 * here as visibility flags for the add/update link and the info icon. Taps on the link call
 * onLoad, and taps on the icon call openAmountOptionsInfo.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import app.payment.ViewStateListener;

import app.listitem.TitleItem;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class PaymentHeaderViewHolder extends BaseViewHolder<ListItem> {

    @BindView(R.id.tv_title)
    OpenSansTextView tvTitle;
    @BindView(R.id.tv_add_update_bank_card)
    OpenSansTextView tvAddUpdateBank;
    @BindView(R.id.iv_info)
    ImageView ivInfo;

    private ViewStateListener listener;

    public PaymentHeaderViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;

    }

    @Override
    public void setupItem(int adapterPosition, ListItem item, View viewRoot) {

        // The cast throws ClassCastException if the adapter binds any other ListItem type here.
        TitleItem quantityItem = (TitleItem) item;
        tvTitle.setText(quantityItem.getTitle());
        tvAddUpdateBank.setText(quantityItem.getSubtitle());
        // getColorRes and getIconRes go straight to setVisibility, so they must hold View.VISIBLE,
        // INVISIBLE or GONE.
        tvAddUpdateBank.setVisibility(quantityItem.getColorRes());
        ivInfo.setVisibility(quantityItem.getIconRes());
    }

    @OnClick(R.id.tv_add_update_bank_card)
    void onAddUpdateClick() {
        listener.onLoad();
    }

    @OnClick(R.id.iv_info)
    void onPaymentOptionsClick() {
        listener.openAmountOptionsInfo();
    }
}
