/*
 * Looks up the schedule detail text view in a SchedulePaymentHeaderViewHolder's layout at
 * construction and clears it on unbind. The lookup throws when the id is missing or the view is
 * not an OpenSansTextView.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class SchedulePaymentHeaderViewHolder_ViewBinding implements Unbinder {
    private SchedulePaymentHeaderViewHolder target;

    public SchedulePaymentHeaderViewHolder_ViewBinding(SchedulePaymentHeaderViewHolder target, View source) {
        this.target = target;

        target.tvPaymentScheduleDetail = Utils.findRequiredViewAsType(source,
                R.id.tv_payment_schedule_detail, "field 'tvPaymentScheduleDetail'", OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        SchedulePaymentHeaderViewHolder target = this.target;
        // A second unbind throws, since the first already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPaymentScheduleDetail = null;
    }
}
