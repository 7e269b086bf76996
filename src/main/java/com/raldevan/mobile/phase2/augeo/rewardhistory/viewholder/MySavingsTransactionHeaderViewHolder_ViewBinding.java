/*
 * Binds MySavingsTransactionHeaderViewHolder's header text view and routes clicks on
 * R.id.layout_main to onLayoutClick through a debouncing listener. unbind clears both and may run
 * only once.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MySavingsTransactionHeaderViewHolder_ViewBinding implements Unbinder {
    private MySavingsTransactionHeaderViewHolder target;

    /**
     * Kept so unbind can detach the listener from the layout_main view.
     */
    private View layoutView;

    public MySavingsTransactionHeaderViewHolder_ViewBinding(final MySavingsTransactionHeaderViewHolder target, View source) {
        this.target = target;

        View view;

        target.txtCompletedTransaction = ViewFinder.findRequiredViewAsType(source, R.id.txt_completed_transaction, "field 'txtCompletedTransaction'",
                OpenSansTextView.class);

        // The click target is the row container, not the text view bound above.
        view = ViewFinder.findRequiredView(source, R.id.layout_main, "method 'onLayoutClick'");
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        MySavingsTransactionHeaderViewHolder target = this.target;
        // target is cleared first, so a second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCompletedTransaction = null;

        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
