/*
 * Fills the payment-date row from a QuantityItem, reading its fields under other names. The
 * quantity becomes the checkbox drawable id, the code becomes the due-date text, the label becomes
 * the scheduled-date text, and the sort order becomes that text's visibility. A tap on the date
 * layout calls the listener's onClose.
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

import app.listitem.QuantityItem;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class PaymentDateViewHolder extends BaseViewHolder<ListItem> {
    @BindView(R.id.iv_checkBox)
    ImageView ivCheckBox;
    @BindView(R.id.tv_payment_due_date)
    OpenSansTextView tvPaymentDueDate;
    @BindView(R.id.iv_calendar)
    ImageView ivCalendar;
    @BindView(R.id.tv_scheduled_date)
    OpenSansTextView tvScheduledDate;

    private ViewStateListener listener;

    public PaymentDateViewHolder(@NonNull View itemView, ViewStateListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int adapterPosition, ListItem item, View viewRoot) {
        // The cast throws ClassCastException if the adapter passes any other ListItem to this
        // holder.
        QuantityItem quantityItem = (QuantityItem) item;
        ivCheckBox.setImageDrawable(viewRoot.getContext().getDrawable(quantityItem.getQuantity()));
        tvPaymentDueDate.setText(quantityItem.getCode());
        tvScheduledDate.setText(quantityItem.getLabel());
        tvScheduledDate.setVisibility(quantityItem.getSortOrder());
    }

    @OnClick(R.id.layout_payment_date)
    void onSelectDateClick() {
        // No position is passed, so the listener learns only that the date row was tapped.
        listener.onClose();
    }
}
