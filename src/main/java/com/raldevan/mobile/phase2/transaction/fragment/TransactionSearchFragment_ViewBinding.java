/*
 * Fills the three bound fields of TransactionSearchFragment from the inflated search layout
 * through ViewFinder, and sets them back to null in unbind.
 */
package com.raldevan.mobile.phase2.transaction.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class TransactionSearchFragment_ViewBinding implements Unbinder {
    private TransactionSearchFragment target;

    public TransactionSearchFragment_ViewBinding(TransactionSearchFragment target, View source) {
        this.target = target;

        target.sticky_header_tv = ViewFinder
                .findRequiredViewAsType(source, R.id.label_sub_header, "field 'sticky_header_tv'",
                        OpenSansTextView.class);
        // Looked up as a plain View with no class argument, matching the field's declared type.
        target.viewNoRecentTraction = ViewFinder
                .findRequiredView(source, R.id.viewNoRecentTraction, "field 'viewNoRecentTraction'");
        target.transactionRecyclerView = ViewFinder
                .findRequiredViewAsType(source, R.id.transaction_layout_recycler_view,
                        "field 'transactionRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second call finds null here and throws
        // IllegalStateException.
        TransactionSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sticky_header_tv = null;
        target.viewNoRecentTraction = null;
        target.transactionRecyclerView = null;
    }
}
