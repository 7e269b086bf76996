package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.views.OpenSansTextView;

import app.payment.ViewStateListener;

import app.listitem.QuantityItem;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class PaymentDateViewHolder extends BaseViewHolder<ListItem> {
    @BindView
    ImageView ivCheckBox;
    @BindView
    OpenSansTextView tvPaymentDueDate;
    @BindView
    ImageView ivCalendar;
    @BindView
    OpenSansTextView tvScheduledDate;

    private ViewStateListener listener;

    public PaymentDateViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int adapterPosition, ListItem item, View viewRoot) {
        // Throws ClassCastException unless the item is a QuantityItem. Its fields are reused:
        // quantity is a drawable id, code and label are texts, and sortOrder is a View visibility
        // constant.
        QuantityItem quantityItem = (QuantityItem) item;
        ivCheckBox.setImageDrawable(viewRoot.getContext().getDrawable(quantityItem.getQuantity()));
        tvPaymentDueDate.setText(quantityItem.getCode());
        tvScheduledDate.setText(quantityItem.getLabel());
        tvScheduledDate.setVisibility(quantityItem.getSortOrder());
    }

    @OnClick
    void onSelectDateClick() {
        // Tapping the date row reports onClose.
        listener.onClose();
    }
}
