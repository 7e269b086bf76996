/*
 * Fills a SchedulePaymentItemViewHolder's six view fields from its row layout and sends taps on
 * the cancel icon to onCancelPaymentClick. Each lookup throws if the id is absent or the view has
 * another type, so the layout must keep these ids. unbind nulls the fields and removes the cancel
 * listener.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SchedulePaymentItemViewHolder_ViewBinding implements Unbinder {
    private SchedulePaymentItemViewHolder target;

    /**
     * The cancel icon view, held so unbind can remove its listener after the holder's fields are
     * cleared.
     */
    private View view0;

    public SchedulePaymentItemViewHolder_ViewBinding(final SchedulePaymentItemViewHolder target, View source) {
        this.target = target;
        View view;
        target.clPaymentScheduleDetail = Utils.findRequiredViewAsType(source,
                R.id.cl_payment_schedule_details, "field 'clPaymentScheduleDetail'", ConstraintLayout.class);
        target.tvPaymentScheduleDate = Utils.findRequiredViewAsType(source,
                R.id.tv_payment_schedule_date, "field 'tvPaymentScheduleDate'", OpenSansTextView.class);
        target.tvScheduledAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_scheduled_amount, "field 'tvScheduledAmount'", OpenSansTextView.class);
        view = Utils.findRequiredView(source,
                R.id.iv_cancel_payment_date, "field 'ivCancelPayment' and method 'onCancelPaymentClick'");
        target.ivCancelPayment = Utils.castView(view,
                R.id.iv_cancel_payment_date, "field 'ivCancelPayment'", ImageView.class);
        view0 = view;
        // Debounced, so a rapid double tap on the cancel icon reports the position to the counter
        // listener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelPaymentClick();
            }
        });
        target.tvCancelLabel = Utils.findRequiredViewAsType(source,
                R.id.tv_cancel_label, "field 'tvCancelLabel'", OpenSansTextView.class);
        target.statusLabel = Utils.findRequiredViewAsType(source,
                R.id.status_label, "field 'statusLabel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SchedulePaymentItemViewHolder target = this.target;
        // target is cleared before anything else, so a repeated unbind throws here rather than
        // running on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clPaymentScheduleDetail = null;
        target.tvPaymentScheduleDate = null;
        target.tvScheduledAmount = null;
        target.ivCancelPayment = null;
        target.tvCancelLabel = null;
        target.statusLabel = null;

        // Detaching the listener drops its reference to the holder, which the anonymous class
        // captured through the final target parameter.
        view0.setOnClickListener(null);
        view0 = null;
    }
}
