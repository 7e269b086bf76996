package com.raldevan.mobile.phase2.paybill.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import k1.b_2;
import k1.d_2;

/**
 * Binds the fragment's fields and click handlers to views under source. unbind reverses every
 * assignment.
 */
public class PayBillDetailFragment_ViewBinding implements Unbinder {
    private PayBillDetailFragment target;

    private View viewStandardPayment;

    private View viewExpressPayment;

    private View viewMakePayment;

    public PayBillDetailFragment_ViewBinding(final PayBillDetailFragment target, View source) {
        this.target = target;

        View view;
        target.tvCurrentBalance = d_2.f(source, R.id.tv_current_balance, "field 'tvCurrentBalance'", OpenSansTextView.class);
        target.tvPastDue = d_2.f(source, R.id.tvPaymentDue, "field 'tvPastDue'", OpenSansTextView.class);
        target.tvPaymentInstructions = d_2.f(source, R.id.tvPaymentInstructions, "field 'tvPaymentInstructions'", OpenSansTextView.class);
        target.clPaymentAvailability = d_2.f(source, R.id.clPaymentAvailability, "field 'clPaymentAvailability'", ConstraintLayout.class);
        view = d_2.e(source, R.id.rlStandardPayment, "field 'rlStandardPayment' and method 'onStandardPaymentClick'");
        target.rlStandardPayment = d_2.c(view, R.id.rlStandardPayment, "field 'rlStandardPayment'", RelativeLayout.class);
        // The view is kept so unbind can clear its click listener.
        viewStandardPayment = view;
        // Routes taps to onStandardPaymentClick. The anonymous class holds a reference to target.
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View clickedView) {
                target.onStandardPaymentClick();
            }
        });
        target.ivStandardPayment = d_2.f(source, R.id.ivStandardPayment, "field 'ivStandardPayment'", ImageView.class);
        target.tvStandardPaymentDescription = d_2.f(source, R.id.tvStandardPaymentDescription, "field 'tvStandardPaymentDescription'", OpenSansTextView.class);
        view = d_2.e(source, R.id.rlExpressPayment, "field 'rlExpressPayment' and method 'onExpressPaymentClick'");
        target.rlExpressPayment = d_2.c(view, R.id.rlExpressPayment, "field 'rlExpressPayment'", RelativeLayout.class);
        viewExpressPayment = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View clickedView) {
                target.onExpressPaymentClick();
            }
        });
        target.ivExpressPayment = d_2.f(source, R.id.ivExpressPayment, "field 'ivExpressPayment'", ImageView.class);
        target.tvExpressPaymentDescription = d_2.f(source, R.id.tvExpressPaymentDescription, "field 'tvExpressPaymentDescription'", OpenSansTextView.class);
        target.llExpressPaymentWarning = d_2.f(source, R.id.llExpressPaymentWarning, "field 'llExpressPaymentWarning'", LinearLayout.class);
        target.tvExpressPaymentWarning = d_2.f(source, R.id.tvExpressPaymentWarning, "field 'tvExpressPaymentWarning'", OpenSansTextView.class);
        view = d_2.e(source, R.id.btnMakePayment, "field 'btnMakePayment' and method 'onMakePaymentClick'");
        target.btnMakePayment = d_2.c(view, R.id.btnMakePayment, "field 'btnMakePayment'", Button.class);
        viewMakePayment = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View clickedView) {
                target.onMakePaymentClick();
            }
        });
        target.tvExpressPaymentHeader = d_2.f(source, R.id.tvExpressPaymentHeader, "field 'tvExpressPaymentHeader'", OpenSansTextView.class);
        target.tvStandardPaymentHeader = d_2.f(source, R.id.tvStandardPaymentHeader, "field 'tvStandardPaymentHeader'", OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        PayBillDetailFragment target = this.target;
        // unbind can succeed only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so any repeat call hits the check above.
        this.target = null;

        target.tvCurrentBalance = null;
        target.tvPastDue = null;
        target.tvPaymentInstructions = null;
        target.clPaymentAvailability = null;
        target.rlStandardPayment = null;
        target.ivStandardPayment = null;
        target.tvStandardPaymentDescription = null;
        target.rlExpressPayment = null;
        target.ivExpressPayment = null;
        target.tvExpressPaymentDescription = null;
        target.llExpressPaymentWarning = null;
        target.tvExpressPaymentWarning = null;
        target.btnMakePayment = null;
        target.tvExpressPaymentHeader = null;
        target.tvStandardPaymentHeader = null;

        // Clearing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the fragment alive.
        viewStandardPayment.setOnClickListener(null);
        viewStandardPayment = null;
        viewExpressPayment.setOnClickListener(null);
        viewExpressPayment = null;
        viewMakePayment.setOnClickListener(null);
        viewMakePayment = null;
    }
}
