/*
 * Binds MySavingsViewHolder's date, header and amount text views from the row view and clears them
 * on unbind. No clicks are wired.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class MySavingsViewHolder_ViewBinding implements Unbinder {
    private MySavingsViewHolder target;

    public MySavingsViewHolder_ViewBinding(MySavingsViewHolder target, View source) {
        this.target = target;

        // Each lookup needs the id in the row layout and an OpenSansTextView at that id. The date
        // field is bound from R.id.txt_offer_date.
        target.txtMySavingsDate = ViewFinder.findRequiredViewAsType(source,R.id.txt_offer_date, "field 'txtMySavingsDate'", OpenSansTextView.class);
        target.txtMySavingsHeader = ViewFinder.findRequiredViewAsType(source,R.id.txt__offer_header, "field 'txtMySavingsHeader'", OpenSansTextView.class);
        target.transactionAmount = ViewFinder.findRequiredViewAsType(source,R.id.tvTransactionAmount, "field 'transactionAmount'", OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        MySavingsViewHolder target = this.target;
        // Nulling target first makes a second unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMySavingsDate = null;
        target.txtMySavingsHeader = null;
        target.transactionAmount = null;
    }
}
