/*
 * Looks up the pay-bill info text view in a PaymentTermsViewHolder's layout when constructed, and
 * clears that reference on unbind. The lookup throws if the id is missing or the view is not an
 * OpenSansTextView.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class PaymentTermsViewHolder_ViewBinding implements Unbinder {
    private PaymentTermsViewHolder target;

    public PaymentTermsViewHolder_ViewBinding(PaymentTermsViewHolder target, View source) {
        this.target = target;

        target.tvPayBilInfo = Utils.findRequiredViewAsType(source,
                R.id.tv_pay_bill_info, "field 'tvPayBilInfo'", OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        PaymentTermsViewHolder target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPayBilInfo = null;
    }

}
