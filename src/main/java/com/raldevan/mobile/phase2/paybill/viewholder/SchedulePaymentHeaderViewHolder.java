/*
 * Shows the schedule detail heading of the scheduled payments section. setupItem copies the
 * SchedulePayHeader's text into the single bound text view, which must be bound before setupItem
 * runs.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import com.raldevan.mobile.R;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.views.OpenSansTextView;

import app.listitem.SchedulePayHeader;

import common.result.BaseViewHolder;

public class SchedulePaymentHeaderViewHolder extends BaseViewHolder<SchedulePayHeader> {

    @BindView(R.id.tv_payment_schedule_detail)
    OpenSansTextView tvPaymentScheduleDetail;

    public SchedulePaymentHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int totalItems, final SchedulePayHeader item, View view) {
        tvPaymentScheduleDetail.setText(item.getSchedulePayHeader());
    }
}
