/*
 * Binds PaymentConfirmAndPayFragment's views. The constructor looks up rv_pay_bill and btn_submit
 * in the inflated source, stores them in the fragment's fields and routes button clicks through a
 * debouncing listener to onSubmitClick. unbind reverses this once, nulling the fields and the
 * listener; a second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.paybill.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

public class PaymentConfirmAndPayFragment_ViewBinding implements Unbinder {
    private PaymentConfirmAndPayFragment target;

    /**
     * Kept so that unbind can remove the click listener after the fragment's field is cleared.
     */
    private View submitView;

    public PaymentConfirmAndPayFragment_ViewBinding(final PaymentConfirmAndPayFragment target, View source) {
        this.target = target;

        View view;
        target.rvPayBill = ViewFinder.findRequiredViewAsType(source, R.id.rv_pay_bill, "field 'rvPayBill'", RecyclerView.class);
        view = ViewFinder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        target.btnSubmit = ViewFinder.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    public void unbind() {
        final PaymentConfirmAndPayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvPayBill = null;
        target.btnSubmit = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
