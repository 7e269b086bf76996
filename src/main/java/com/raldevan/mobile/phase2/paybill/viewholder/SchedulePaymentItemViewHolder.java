/*
 * Displays one scheduled payment: date, amount, cancel icon, cancel label and status label. A tap
 * on the cancel icon reports the adapter position to the CounterListener. A tap anywhere else on
 * the row only sends a pay-bill analytics event, wrapped in ClickTracer enter and exit calls. The
 * item's values decide whether the cancel controls and the status label are visible.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.listitem.SummaryItem;

import app.payment.CounterListener;

import tracing.ClickTracer;

import common.result.BaseViewHolder;

public class SchedulePaymentItemViewHolder extends BaseViewHolder<SummaryItem> {

    @BindView(R.id.cl_payment_schedule_details)
    ConstraintLayout clPaymentScheduleDetail;
    @BindView(R.id.tv_payment_schedule_date)
    OpenSansTextView tvPaymentScheduleDate;
    @BindView(R.id.tv_scheduled_amount)
    OpenSansTextView tvScheduledAmount;
    @BindView(R.id.iv_cancel_payment_date)
    ImageView ivCancelPayment;
    @BindView(R.id.tv_cancel_label)
    OpenSansTextView tvCancelLabel;
    @BindView(R.id.status_label)
    LinearLayout statusLabel;

    private CounterListener listener;

    public SchedulePaymentItemViewHolder(@NonNull View itemView, CounterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @OnClick(R.id.iv_cancel_payment_date)
    void onCancelPaymentClick() {
        listener.onCounterChanged(getAdapterPosition());
    }

    @Override
    public void setupItem(int totalItems, final SummaryItem item, final View view) {
        // Forced visible on every bind, so a recycled row never keeps a hidden detail block.
        clPaymentScheduleDetail.setVisibility(View.VISIBLE);
        tvPaymentScheduleDate.setText(item.getCaption());
        tvScheduledAmount.setText(item.getDetail());
        // The item's width value is passed directly as a visibility constant and drives both
        // cancel views together; its height value drives the status label.
        ivCancelPayment.setVisibility(item.getWidth());
        tvCancelLabel.setVisibility(item.getWidth());
        statusLabel.setVisibility(item.getHeight());
        // Replaced on each bind; this row listener only sends analytics and never calls the
        // counter listener.
        view.setOnClickListener(v -> onCancelClickTracked(view, v));
    }

    // The click handling is wrapped in tracer enter/exit calls, also when it throws.
    private static void onCancelClickTracked(View view, View v) {
        ClickTracer.onClickEnter(v);
        try {
            sendAnalytics(view, v);
            ClickTracer.onClickExit();
        } catch (Throwable e) {
            ClickTracer.onClickExit();
            throw e;
        }
    }

    /**
     * Sends one action with the pay-bill category and the scheduled-cell click subcategory, taking
     * every string from the row's context.
     */
    private static void sendAnalytics(View view, View v) {
        AnalyticsHelper.trackAction(view.getContext() , view.getContext().getString(R.string.sub_category_pay_bill_1), view.getContext().getString(R.string.sub_sub_category_clicked_payment_scheduled_cell), view.getContext().getString(R.string.empty));
    }


}
