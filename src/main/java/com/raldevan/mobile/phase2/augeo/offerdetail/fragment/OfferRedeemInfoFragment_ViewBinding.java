/*
 * Binds OfferRedeemInfoFragment's service number text view and routes its clicks to
 * onServiceNumberClick through a debouncing listener. unbind reverses both steps and may run only
 * once.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class OfferRedeemInfoFragment_ViewBinding implements Unbinder {
    private OfferRedeemInfoFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View clickView;

    public OfferRedeemInfoFragment_ViewBinding(final OfferRedeemInfoFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast to OpenSansTextView.
        view = ViewFinder.findRequiredView(source, R.id.txt_service_number, "field 'txtServiceNumber' and method 'onServiceNumberClick'");
        target.txtServiceNumber = ViewFinder.castView(view, R.id.txt_service_number, "field 'txtServiceNumber'", OpenSansTextView.class);
        clickView = view;
        // DebouncingOnClickListener drops a repeat click that arrives right after the first, so
        // rapid taps start the call flow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onServiceNumberClick();
            }
        });
    }

    @Override
    public void unbind() {
        OfferRedeemInfoFragment target = this.target;
        // target is nulled before the field, so a second unbind fails here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtServiceNumber = null;

        // Removing the listener stops the view from referring back to the fragment.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
