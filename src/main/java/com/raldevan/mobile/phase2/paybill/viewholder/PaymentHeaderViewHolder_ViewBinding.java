/*
 * Binds a PaymentHeaderViewHolder's title text, add/update link and info icon to views in the item
 * layout, and routes taps on the link and the icon to onAddUpdateClick and onPaymentOptionsClick.
 * The constructor does every lookup and wires both listeners. unbind reverses this and may run
 * only once.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentHeaderViewHolder_ViewBinding implements Unbinder {

    private PaymentHeaderViewHolder target;

    /**
     * Kept only so unbind can detach the click listener from the add/update view.
     */
    private View view0;

    private View view1;

    public PaymentHeaderViewHolder_ViewBinding(final PaymentHeaderViewHolder target, View source) {
        this.target = target;
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'tvTitle'", OpenSansTextView.class);
        // findRequiredView throws, naming the field and method, when the layout has no view with
        // this id, so renaming the id in the layout breaks binding at construction.
        view = Utils.findRequiredView(source,
                R.id.tv_add_update_bank_card, "field 'tvAddUpdateBank' and method 'onAddUpdateClick'");
        target.tvAddUpdateBank = Utils.castView(view,
                R.id.tv_add_update_bank_card, "field 'tvAddUpdateBank'", OpenSansTextView.class);
        view0 = view;
        // The debouncing listener drops a second tap that arrives in quick succession, so a double
        // tap calls onAddUpdateClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddUpdateClick();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_info, "field 'ivInfo' and method 'onPaymentOptionsClick'");
        target.ivInfo = Utils.castView(view,
                R.id.iv_info, "field 'ivInfo'", ImageView.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaymentOptionsClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentHeaderViewHolder target = this.target;
        // target is cleared before the fields are nulled, so a second unbind throws here instead
        // of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAddUpdateBank = null;
        target.ivInfo = null;

        // Removing the listeners drops their references to the holder, which the anonymous classes
        // captured through the final target parameter.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
    }
}
