/*
 * Connects a debit-card row's four views to the holder's fields and attaches listeners to the
 * arrow and the row container, which call onDropDownClick and onDebitCardItemClick. unbind nulls
 * the fields, detaches both listeners and throws if repeated.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class PayBillDebitCardViewHolder_ViewBinding implements Unbinder {
    private PayBillDebitCardViewHolder target;
    private View dropDownView;
    private View debitCardItemView;

    public PayBillDebitCardViewHolder_ViewBinding(final PayBillDebitCardViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when its id is absent and names the field in the message, so a layout
        // change that drops an id fails at bind time.
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
        target.tvItemHeader = Utils.findRequiredViewAsType(source, R.id.tvItemHeader, "field 'tvItemHeader'", OpenSansTextView.class);
        target.tvItemDescription = Utils.findRequiredViewAsType(source, R.id.tvItemDescription, "field 'tvItemDescription'", OpenSansTextView.class);
        // The arrow is looked up as a plain View first because it also gets a listener, and is
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.iv_dropDown, "field 'ivDropDown' and method 'onDropDownClick'");
        target.ivDropDown = Utils.castView(view, R.id.iv_dropDown, "field 'ivDropDown'", ImageView.class);
        dropDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDropDownClick();
            }
        });
        // Kept only so unbind can detach its listener; no holder field points to the container.
        view = Utils.findRequiredView(source, R.id.rl_item_bank, "method 'onDebitCardItemClick'");
        debitCardItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDebitCardItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayBillDebitCardViewHolder target = this.target;
        // target is nulled before the fields are cleared, so a second unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheckBox = null;
        target.tvItemHeader = null;
        target.tvItemDescription = null;
        target.ivDropDown = null;

        // The listener objects captured the holder, so detaching them removes those references
        // from the views.
        dropDownView.setOnClickListener(null);
        dropDownView = null;
        debitCardItemView.setOnClickListener(null);
        debitCardItemView = null;
    }
}
