/*
 * Finds the card row's three views by id, stores them in the holder's fields, and attaches two
 * click listeners, one on the arrow and one on the row container. unbind nulls the fields,
 * detaches both listeners and throws if it is called a second time.
 */
package com.raldevan.mobile.phase2.paybill.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.Utils;

public class PayBillCardViewHolder_ViewBinding implements Unbinder {
    private PayBillCardViewHolder target;
    private View dropDownView;
    private View cardItemView;

    public PayBillCardViewHolder_ViewBinding(final PayBillCardViewHolder target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when an id is absent, so the row layout must contain
        // iv_checkBox, tvCardName, iv_dropDown and rl_item_bank.
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", OpenSansTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_dropDown, "field 'ivDropDown' and method 'onDropDownClick'");
        target.ivDropDown = Utils.castView(view, R.id.iv_dropDown, "field 'ivDropDown'", ImageView.class);
        dropDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDropDownClick();
            }
        });
        // The card row reuses the rl_item_bank container id and routes its taps to
        // onCardItemClick.
        view = Utils.findRequiredView(source, R.id.rl_item_bank, "method 'onCardItemClick'");
        cardItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        PayBillCardViewHolder target = this.target;
        // A null target means unbind has already run; it is cleared before the fields so that the
        // check trips on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCheckBox = null;
        target.tvCardName = null;
        target.ivDropDown = null;

        dropDownView.setOnClickListener(null);
        dropDownView = null;
        cardItemView.setOnClickListener(null);
        cardItemView = null;
    }
}
