/*
 * Fills the recycler view, sticky label and viewNoRecentTraction fields of TransactionsFragment
 * from fragment_transaction_search through ViewFinder, and sets them back to null in unbind.
 */
package com.raldevan.mobile.phase2.transaction.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class TransactionsFragment_ViewBinding implements Unbinder {
    private TransactionsFragment target;

    public TransactionsFragment_ViewBinding(TransactionsFragment target, View source) {
        this.target = target;

        target.transactionRecyclerView = ViewFinder
                .findRequiredViewAsType(source, R.id.transaction_layout_recycler_view,
                        "field 'transactionRecyclerView'", RecyclerView.class);
        target.sticky_header_tv = ViewFinder
                .findRequiredViewAsType(source, R.id.label_sub_header, "field 'sticky_header_tv'",
                        OpenSansTextView.class);
        // Looked up as a plain View, since the field has no narrower type.
        target.viewNoRecentTraction = ViewFinder
                .findRequiredView(source, R.id.viewNoRecentTraction, "field 'viewNoRecentTraction'");
    }

    @Override
    public void unbind() {
        // Nulling the target first makes a repeated unbind call throw IllegalStateException
        // instead of clearing the fields twice.
        TransactionsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.transactionRecyclerView = null;
        target.sticky_header_tv = null;
        target.viewNoRecentTraction = null;
    }
}
