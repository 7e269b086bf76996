/*
 * Sets the date row's four view fields by id and attaches one click listener, on the
 * layout_payment_date container, which calls onSelectDateClick. unbind nulls the fields, detaches
 * that listener and throws if called twice.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class PaymentDateViewHolder_ViewBinding implements Unbinder {
    private PaymentDateViewHolder target;
    private View paymentDateLayoutView;

    public PaymentDateViewHolder_ViewBinding(final PaymentDateViewHolder target, View source) {
        this.target = target;

        View view;
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
        target.tvPaymentDueDate = Utils.findRequiredViewAsType(source, R.id.tv_payment_due_date, "field 'tvPaymentDueDate'", OpenSansTextView.class);
        target.ivCalendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'ivCalendar'", ImageView.class);
        target.tvScheduledDate = Utils.findRequiredViewAsType(source, R.id.tv_scheduled_date, "field 'tvScheduledDate'", OpenSansTextView.class);
        // Only the container is a click target; the checkbox and texts bound above get no listener
        // of their own here.
        view = Utils.findRequiredView(source, R.id.layout_payment_date, "method 'onSelectDateClick'");
        paymentDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDateClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentDateViewHolder target = this.target;
        // The first unbind nulls target, so any later call throws at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheckBox = null;
        target.tvPaymentDueDate = null;
        target.ivCalendar = null;
        target.tvScheduledDate = null;

        // Detaching the listener drops the view's reference to the holder, which the anonymous
        // listener captured.
        paymentDateLayoutView.setOnClickListener(null);
        paymentDateLayoutView = null;
    }
}
