/*
 * Connects an IncomeInformationFragment's annotated fields to its layout. The Next button and the
 * income field both send clicks to the fragment's onClick, and the income field also reports focus
 * changes to onFocusChange. Utils throws during binding if a required view is missing or has
 * another type. unbind nulls the four fields, detaches every listener it added and throws on a
 * second call.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IncomeInformationFragment_ViewBinding implements Unbinder {
    private IncomeInformationFragment target;

    private View btnNextView;
    /**
     * This is kept apart from the target's field so that unbind can remove both the click and the
     * focus listener after that field is nulled.
     */
    private View incomeValueView;

    public IncomeInformationFragment_ViewBinding(final IncomeInformationFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // One view carries two listeners here, so both must be removed in unbind.
        view = Utils.findRequiredView(source, R.id.et_offers_income_value, "field 'mIncomeValueEt', method 'onClick', and method 'onFocusChange'");
        target.mIncomeValueEt = Utils.castView(view, R.id.et_offers_income_value, "field 'mIncomeValueEt'", EditText.class);
        incomeValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Focus changes are forwarded without debouncing, so every gain and loss reaches the
        // fragment.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                target.onFocusChange(view, hasFocus);
            }
        });
        target.statusMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_status_message, "field 'statusMessageTv'", OpenSansTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        IncomeInformationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.mIncomeValueEt = null;
        target.statusMessageTv = null;
        target.mScrollView = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        incomeValueView.setOnClickListener(null);
        incomeValueView.setOnFocusChangeListener(null);
        incomeValueView = null;
    }
}
