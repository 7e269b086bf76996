/*
 * Binds PayBillDetailFragment's annotated fields to views in the given layout. Each lookup checks
 * that the id exists and that the view has the expected type. It wires the standard row, the
 * express row and the pay button to the fragment's click methods through debouncing listeners, and
 * keeps those three views so unbind can remove the listeners. unbind nulls every field and may run
 * only once.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayBillDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses its null value as the
     * already-cleared marker.
     */
    private PayBillDetailFragment target;

    /**
     * Kept apart from the fragment field so unbind can still clear the listener after that field
     * is nulled; the same holds for the two views below.
     */
    private View viewStandardPayment;

    private View viewExpressPayment;

    private View viewMakePayment;

    public PayBillDetailFragment_ViewBinding(final PayBillDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted description goes into that error message.
        target.tvCurrentBalance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tvCurrentBalance'", OpenSansTextView.class);
        target.tvPastDue = Utils.findRequiredViewAsType(source, R.id.tvPaymentDue, "field 'tvPastDue'", OpenSansTextView.class);
        target.tvPaymentInstructions = Utils.findRequiredViewAsType(source, R.id.tvPaymentInstructions, "field 'tvPaymentInstructions'", OpenSansTextView.class);
        target.clPaymentAvailability = Utils.findRequiredViewAsType(source, R.id.clPaymentAvailability, "field 'clPaymentAvailability'", ConstraintLayout.class);
        // Fetched as a plain View first because it both fills a field and gets a click listener;
        // castView then checks the type.
        view = Utils.findRequiredView(source, R.id.rlStandardPayment, "field 'rlStandardPayment' and method 'onStandardPaymentClick'");
        target.rlStandardPayment = Utils.castView(view, R.id.rlStandardPayment, "field 'rlStandardPayment'", RelativeLayout.class);
        viewStandardPayment = view;
        // The debouncing listener ignores further clicks until its reset runs on the main thread,
        // so a rapid double tap calls onStandardPaymentClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStandardPaymentClick();
            }
        });
        target.ivStandardPayment = Utils.findRequiredViewAsType(source, R.id.ivStandardPayment, "field 'ivStandardPayment'", ImageView.class);
        target.tvStandardPaymentDescription = Utils.findRequiredViewAsType(source, R.id.tvStandardPaymentDescription, "field 'tvStandardPaymentDescription'", OpenSansTextView.class);
        view = Utils.findRequiredView(source, R.id.rlExpressPayment, "field 'rlExpressPayment' and method 'onExpressPaymentClick'");
        target.rlExpressPayment = Utils.castView(view, R.id.rlExpressPayment, "field 'rlExpressPayment'", RelativeLayout.class);
        viewExpressPayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExpressPaymentClick();
            }
        });
        target.ivExpressPayment = Utils.findRequiredViewAsType(source, R.id.ivExpressPayment, "field 'ivExpressPayment'", ImageView.class);
        target.tvExpressPaymentDescription = Utils.findRequiredViewAsType(source, R.id.tvExpressPaymentDescription, "field 'tvExpressPaymentDescription'", OpenSansTextView.class);
        target.llExpressPaymentWarning = Utils.findRequiredViewAsType(source, R.id.llExpressPaymentWarning, "field 'llExpressPaymentWarning'", LinearLayout.class);
        target.tvExpressPaymentWarning = Utils.findRequiredViewAsType(source, R.id.tvExpressPaymentWarning, "field 'tvExpressPaymentWarning'", OpenSansTextView.class);
        view = Utils.findRequiredView(source, R.id.btnMakePayment, "field 'btnMakePayment' and method 'onMakePaymentClick'");
        target.btnMakePayment = Utils.castView(view, R.id.btnMakePayment, "field 'btnMakePayment'", Button.class);
        viewMakePayment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMakePaymentClick();
            }
        });
        target.tvExpressPaymentHeader = Utils.findRequiredViewAsType(source, R.id.tvExpressPaymentHeader, "field 'tvExpressPaymentHeader'", OpenSansTextView.class);
        target.tvStandardPaymentHeader = Utils.findRequiredViewAsType(source, R.id.tvStandardPaymentHeader, "field 'tvStandardPaymentHeader'", OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        PayBillDetailFragment target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references; presenter callbacks that
        // touch these fields after unbind would hit null.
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

        // Removing the listeners releases the anonymous instances, each of which captures target.
        viewStandardPayment.setOnClickListener(null);
        viewStandardPayment = null;
        viewExpressPayment.setOnClickListener(null);
        viewExpressPayment = null;
        viewMakePayment.setOnClickListener(null);
        viewMakePayment = null;
    }
}
