/*
 * Binds the payment history list and the progress overlay from the fragment's layout, with Utils
 * throwing if either is missing or has another type. unbind clears both fields and throws if it is
 * called twice.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.Utils;

public class PaymentHistoryFragment_ViewBinding implements Unbinder {
    private PaymentHistoryFragment target;

    public PaymentHistoryFragment_ViewBinding(PaymentHistoryFragment target, View source) {
        this.target = target;

        target.rvPaymentHistory = Utils.findRequiredViewAsType(source, R.id.rv_payment_history, "field 'rvPaymentHistory'", RecyclerView.class);
        target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PaymentHistoryFragment target = this.target;
        // The target is nulled first, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPaymentHistory = null;
        target.flProgressLayout = null;
    }
}
