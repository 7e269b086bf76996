/*
 * Binds SelectPaymentDateFragment's eight view fields by id from the inflated source. btn_submit
 * clicks go through a debouncing listener to onSubmitClick. unbind nulls every field and removes
 * the click listener, and it works only once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.raldevan.mobile.phase2.paybill.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.calendar.view.CalendarView;

public class SelectPaymentDateFragment_ViewBinding implements Unbinder {
    private SelectPaymentDateFragment target;

    /**
     * Held separately because unbind still needs the button to remove its listener after the
     * fragment's btnSubmit field is nulled.
     */
    private View submitView;

    public SelectPaymentDateFragment_ViewBinding(final SelectPaymentDateFragment target, View source) {
        this.target = target;

        View view;
        target.calendarView = ViewFinder.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
        target.dueDateStatementTv = ViewFinder.findRequiredViewAsType(source, R.id.upcoming_payment_due_date_statement_tv, "field 'dueDateStatementTv'", OpenSansTextView.class);
        target.paymentDueDateTv = ViewFinder.findRequiredViewAsType(source, R.id.payment_due_date_tv, "field 'paymentDueDateTv'", OpenSansTextView.class);
        view = ViewFinder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        // btn_submit is looked up once as a plain View, so the same instance fills btnSubmit and
        // gets the click listener.
        target.btnSubmit = ViewFinder.castView(view, R.id.btn_submit, "field 'btnSubmit'", OpenSansTextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                // The listener captures the fragment, so every debounced click calls that
                // fragment's onSubmitClick until unbind removes it.
                target.onSubmitClick();
            }
        });
        target.upcomingPaymentCv = ViewFinder.findRequiredViewAsType(source, R.id.upcoming_payment_card_view, "field 'upcomingPaymentCv'", CardView.class);
        target.clSelectPaymentDateStates = ViewFinder.findRequiredViewAsType(source, R.id.layoutSelectPaymentDateStates, "field 'clSelectPaymentDateStates'", ConstraintLayout.class);
        target.tvPaymentDueStateDesc = ViewFinder.findRequiredViewAsType(source, R.id.tvPaymentDueStateDescription, "field 'tvPaymentDueStateDesc'", OpenSansTextView.class);
        target.ivPaymentDueState = ViewFinder.findRequiredViewAsType(source, R.id.ivPaymentDueState, "field 'ivPaymentDueState'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        final SelectPaymentDateFragment target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.calendarView = null;
        target.dueDateStatementTv = null;
        target.paymentDueDateTv = null;
        target.btnSubmit = null;
        target.upcomingPaymentCv = null;
        target.clSelectPaymentDateStates = null;
        target.tvPaymentDueStateDesc = null;
        target.ivPaymentDueState = null;

        // Removing the listener drops the button's reference to the captured fragment.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
