/*
 * Binds the three text views of CashBackDetailViewHolder from the row view and clears them on
 * unbind. No click handlers are attached.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public class CashBackDetailViewHolder_ViewBinding implements Unbinder {
    private CashBackDetailViewHolder target;

    public CashBackDetailViewHolder_ViewBinding(CashBackDetailViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the row layout and the view there to be an
        // AppCompatTextView.
        target.txtCashBackHeader = ViewFinder.findRequiredViewAsType(source, R.id.txt_cash_back_header, "field 'txtCashBackHeader'", AppCompatTextView.class);
        target.txtCashBackSubHeader = ViewFinder.findRequiredViewAsType(source, R.id.txt_cash_back_sub_header, "field 'txtCashBackSubHeader'", AppCompatTextView.class);
        target.txtCashBackAmount = ViewFinder.findRequiredViewAsType(source, R.id.txt_cash_back_amount, "field 'txtCashBackAmount'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CashBackDetailViewHolder target = this.target;
        // target is nulled before the fields, so a second unbind fails fast instead of touching a
        // released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCashBackHeader = null;
        target.txtCashBackSubHeader = null;
        target.txtCashBackAmount = null;
    }
}
