/*
 * Connects a PaymentTypeViewHolder to its row layout by looking up the checkbox, title, amount
 * field, warning text and row container. Focus changes of the amount field go to onFocusChange,
 * and taps on the row container go to onPaymentTypeItemClick. unbind clears the five fields and
 * detaches both listeners, and may run only once per binding.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentTypeViewHolder_ViewBinding implements Unbinder {

    private PaymentTypeViewHolder target;

    /**
     * The amount field, kept so unbind can remove its focus listener after target's fields are
     * nulled.
     */
    private View view0;

    private View view1;

    public PaymentTypeViewHolder_ViewBinding(final PaymentTypeViewHolder target, View source) {
        this.target = target;
        View view;
        target.ivCheckBox = Utils.findRequiredViewAsType(source,
                R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
        target.tvPaymentType = Utils.findRequiredViewAsType(source,
                R.id.tv_title, "field 'tvPaymentType'", OpenSansTextView.class);
        view = Utils.findRequiredView(source,
                R.id.et_amount, "field 'etAmount' and method 'onFocusChange'");
        target.etAmount = Utils.castView(view,
                R.id.et_amount, "field 'etAmount'", CustomEditText.class);
        view0 = view;
        // A plain focus listener, not debounced, so every gain and loss of focus reaches the
        // holder.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        target.tvWarning = Utils.findRequiredViewAsType(source,
                R.id.tvWarningMessage, "field 'tvWarning'", OpenSansTextView.class);
        view = Utils.findRequiredView(source,
                R.id.cl_item_bank, "field 'rlBank' and method 'onPaymentTypeItemClick'");
        target.rlBank = Utils.castView(view,
                R.id.cl_item_bank, "field 'rlBank'", RelativeLayout.class);
        view1 = view;
        // Debounced, so a rapid second tap on the row does not report the position twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaymentTypeItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentTypeViewHolder target = this.target;
        // target is cleared first, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheckBox = null;
        target.tvPaymentType = null;
        target.etAmount = null;
        target.tvWarning = null;
        target.rlBank = null;

        view0.setOnFocusChangeListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
    }
}
