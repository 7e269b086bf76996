/*
 * Looks up a bank-account row's views by id, assigns them to the holder's fields, and attaches
 * three click listeners that call the holder's handlers; unbind undoes all of this. The three
 * clickable views are also kept here so that unbind can detach their listeners. A binding can be
 * unbound only once, and a second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class PayBillAccountViewHolder_ViewBinding implements Unbinder {
    private PayBillAccountViewHolder target;
    private View dropDownView;
    private View verifyButtonView;
    private View bankItemView;

    public PayBillAccountViewHolder_ViewBinding(final PayBillAccountViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from source, so a layout without one of
        // these ids fails at bind time rather than later on a null field; the description string
        // names the field or method in that error.
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
        target.tvItemHeader = Utils.findRequiredViewAsType(source, R.id.tvItemHeader, "field 'tvItemHeader'", OpenSansTextView.class);
        // The arrow is both a field and a click target, so it is looked up once as a plain View
        // and then cast for the field.
        view = Utils.findRequiredView(source, R.id.iv_dropDown, "field 'ivDropDown' and method 'onDropDownClick'");
        target.ivDropDown = Utils.castView(view, R.id.iv_dropDown, "field 'ivDropDown'", ImageView.class);
        dropDownView = view;
        // DebouncingOnClickListener ignores further clicks, on any view using it, until the main
        // thread runs its posted reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDropDownClick();
            }
        });
        target.rlVerificationLayout = Utils.findRequiredViewAsType(source, R.id.rlVerificationLayout, "field 'rlVerificationLayout'", RelativeLayout.class);
        target.rlVerificationText = Utils.findRequiredViewAsType(source, R.id.rlVerificationText, "field 'rlVerificationText'", RelativeLayout.class);
        target.tvVerificationWarning = Utils.findRequiredViewAsType(source, R.id.tvVerificationWarning, "field 'tvVerificationWarning'", OpenSansTextView.class);
        view = Utils.findRequiredView(source, R.id.tvVerifyButton, "field 'tvVerifyButton' and method 'onVerifyButtonCLick'");
        target.tvVerifyButton = Utils.castView(view, R.id.tvVerifyButton, "field 'tvVerifyButton'", OpenSansTextView.class);
        verifyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerifyButtonCLick();
            }
        });
        // The row container is only a click target, so the holder has no field for it.
        view = Utils.findRequiredView(source, R.id.rl_item_bank, "method 'onBankItemClick'");
        bankItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBankItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayBillAccountViewHolder target = this.target;
        // target is nulled right after this check, so any later call fails here instead of
        // touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheckBox = null;
        target.tvItemHeader = null;
        target.ivDropDown = null;
        target.rlVerificationLayout = null;
        target.rlVerificationText = null;
        target.tvVerificationWarning = null;
        target.tvVerifyButton = null;

        // Each anonymous listener captured the holder, so detaching them removes the views'
        // references to it.
        dropDownView.setOnClickListener(null);
        dropDownView = null;
        verifyButtonView.setOnClickListener(null);
        verifyButtonView = null;
        bankItemView.setOnClickListener(null);
        bankItemView = null;
    }
}
