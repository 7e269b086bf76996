/*
 * Assigns each bound field of TransactionDetailsFragment by looking up its id in the inflated
 * source view through ViewFinder, and clears them all again in unbind. Each description string
 * names the field that its lookup fills. The divider is fetched as a plain View with no class
 * argument, matching its field type.
 */
package com.raldevan.mobile.phase2.transaction.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class TransactionDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; a null value marks the bindings as already cleared.
     */
    private TransactionDetailsFragment target;

    /**
     * The ids and classes here must match both the inflated layout and the fragment's field
     * declarations, or the typed lookups cannot fill the fields.
     */
    public TransactionDetailsFragment_ViewBinding(TransactionDetailsFragment target, View source) {
        this.target = target;

        target.transactionNameTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_name, "field 'transactionNameTv'",
                        OpenSansTextView.class);
        target.transactionDateTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_date_in_number,
                        "field 'transactionDateTv'", OpenSansTextView.class);
        target.transactionAmountTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_amount, "field 'transactionAmountTv'",
                        OpenSansTextView.class);
        target.transactionPostedDateTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_post_date_in_number,
                        "field 'transactionPostedDateTv'", OpenSansTextView.class);
        target.transactionReferenceNoTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_reference_number_in_number,
                        "field 'transactionReferenceNoTv'", OpenSansTextView.class);
        target.transactionDetailsTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_details, "field 'transactionDetailsTv'",
                        OpenSansTextView.class);
        target.transactionDetailsHeaderTv = ViewFinder
                .findRequiredViewAsType(source, R.id.trans_details_last,
                        "field 'transactionDetailsHeaderTv'", OpenSansTextView.class);
        // The ConstraintLayout class is passed so the result fits the layout field's declared type
        // rather than a text view.
        target.transactionDetailLayoutTv = ViewFinder
                .findRequiredViewAsType(source, R.id.layout_transaction_detail,
                        "field 'transactionDetailLayoutTv'", ConstraintLayout.class);
        target.vFifthDivider = ViewFinder.findRequiredView(source, R.id.fifth_divider, "field 'vFifthDivider'");
    }

    @Override
    public void unbind() {
        // The target is read and nulled before the fields are cleared, so a second call hits this
        // check and throws IllegalStateException instead of clearing again.
        TransactionDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments the fragment's show methods must not run until the views are
        // bound again, since every field they use is now null.
        target.transactionNameTv = null;
        target.transactionDateTv = null;
        target.transactionAmountTv = null;
        target.transactionPostedDateTv = null;
        target.transactionReferenceNoTv = null;
        target.transactionDetailsTv = null;
        target.transactionDetailsHeaderTv = null;
        target.transactionDetailLayoutTv = null;
        target.vFifthDivider = null;
    }
}
