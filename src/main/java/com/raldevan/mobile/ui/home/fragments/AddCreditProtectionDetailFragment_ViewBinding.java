/*
 * Connects AddCreditProtectionDetailFragment's view fields to views in the inflated layout and
 * forwards click and focus events to the fragment's onClick and onFocusChange. Each view is looked
 * up through ViewFinder by id, with a text naming the field and handlers it serves, and cast to
 * the field's type. The three views that get listeners are kept so unbind can detach them later.
 * unbind clears every field and listener and can succeed only once per binding.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AddCreditProtectionDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private AddCreditProtectionDetailFragment target;

    /**
     * Kept only so unbind can remove this view's listener after the fragment fields are nulled.
     */
    private View btnNextView;
    private View agreeView;
    private View initialEtView;

    public AddCreditProtectionDetailFragment_ViewBinding(final AddCreditProtectionDetailFragment target, View source) {
        this.target = target;

        View btnNext = ViewFinder.findRequiredView(source, R.id.btn_next,
                "field 'btnNext' and method 'onClick'");
        target.btnNext = ViewFinder.castView(btnNext, R.id.btn_next, "field 'btnNext'",
                Button.class);
        btnNextView = btnNext;
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to the
        // fragment.
        btnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.detailLayout = ViewFinder.findRequiredViewAsType(source, R.id.layout_credit_protection_detail,
                "field 'detailLayout'", LinearLayout.class);
        target.limitedElectronicDisclosureTv = ViewFinder.findRequiredViewAsType(source, R.id.limited_electronic_disclosure_tv,
                "field 'limitedElectronicDisclosureTv'", OpenSansTextView.class);
        target.creditProtectionProgramTv = ViewFinder.findRequiredViewAsType(source, R.id.credit_protection_program_tv,
                "field 'creditProtectionProgramTv'", OpenSansTextView.class);
        target.authorizeTv = ViewFinder.findRequiredViewAsType(source, R.id.authorize_credit_protection_tv,
                "field 'authorizeTv'", OpenSansTextView.class);
        View agreeTv = ViewFinder.findRequiredView(source, R.id.agree_tv,
                "field 'agreeTv' and method 'onClick'");
        target.agreeTv = ViewFinder.castView(agreeTv, R.id.agree_tv, "field 'agreeTv'",
                OpenSansTextView.class);
        agreeView = agreeTv;
        agreeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view serves a field and two handlers, so it gets both a click listener and a focus
        // listener below.
        View initialEt = ViewFinder.findRequiredView(source, R.id.et_initials,
                "field 'initialEt', method 'onClick', and method 'onFocusChange'");
        target.initialEt = ViewFinder.castView(initialEt, R.id.et_initials, "field 'initialEt'",
                EditText.class);
        initialEtView = initialEt;
        initialEt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Focus changes are not debounced; every change is forwarded with its hasFocus flag.
        initialEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        target.mMainLayout = ViewFinder.findRequiredViewAsType(source, R.id.layout_main,
                "field 'mMainLayout'", RelativeLayout.class);
        target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.view_scroll,
                "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        AddCreditProtectionDetailFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fragment fields are nulled first; listeners are then removed through the kept view
        // references, which are nulled as well.
        target.btnNext = null;
        target.detailLayout = null;
        target.limitedElectronicDisclosureTv = null;
        target.creditProtectionProgramTv = null;
        target.authorizeTv = null;
        target.agreeTv = null;
        target.initialEt = null;
        target.mMainLayout = null;
        target.mScrollView = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        initialEtView.setOnClickListener(null);
        initialEtView.setOnFocusChangeListener(null);
        initialEtView = null;
    }
}
