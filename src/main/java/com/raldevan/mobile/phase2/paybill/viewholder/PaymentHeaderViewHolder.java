package com.raldevan.mobile.phase2.paybill.viewholder;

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

/**
 * Binds a section header from a TitleItem. Any other ListItem throws ClassCastException.
 */
public class PaymentHeaderViewHolder extends BaseViewHolder<ListItem> {

    @BindView
    OpenSansTextView tvTitle;
    @BindView
    OpenSansTextView tvAddUpdateBank;
    @BindView
    ImageView ivInfo;

    private ViewStateListener listener;

    public PaymentHeaderViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;

    }

    @Override
    public void setupItem(int adapterPosition, ListItem item, View viewRoot) {

        TitleItem quantityItem = (TitleItem) item;
        tvTitle.setText(quantityItem.getTitle());
        tvAddUpdateBank.setText(quantityItem.getSubtitle());
        // colorRes and iconRes are used here as View visibility constants, not as resources.
        tvAddUpdateBank.setVisibility(quantityItem.getColorRes());
        ivInfo.setVisibility(quantityItem.getIconRes());
    }

    @OnClick
    void onAddUpdateClick() {
        listener.onLoad();
    }

    @OnClick
    void onPaymentOptionsClick() {
        listener.onRefresh();
    }
}
