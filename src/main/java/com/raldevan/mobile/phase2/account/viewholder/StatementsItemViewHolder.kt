/*
 * Binds a statements row from a StatementsItemModel, setting its title and the visibility of the
 * view-all label, and makes the row clickable. A click is bracketed by ClickTracer enter and exit
 * calls, then the bound model goes to the optional StatementsView through onStatementClick.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.StatementsItemModel
import com.raldevan.mobile.views.OpenSansTextView
import navigation.StatementsView
import tracing.ClickTracer

class StatementsItemViewHolder(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    private val listener: StatementsView?
) :
    InflatingViewHolder<StatementsItemModel>(
        layoutId,
        parent
    ) {
    override fun bind(listPosition: Int, item: StatementsItemModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvStatementsTitle).text = item.title
        itemView.findViewById<OpenSansTextView>(ViewIds.tvViewAll).visibility = item.viewAllVisibility
        // Each bind replaces the listener, whose lambda captures this bind's item, so the click
        // reports the row's current model.
        itemView.findViewById<RelativeLayout>(ViewIds.rlStatementsItem).setOnClickListener { view ->
            handleClick(this@StatementsItemViewHolder, item, view)
        }
    }

    // Wraps the click in trace enter/exit calls.
    private fun handleClick(
        accept: StatementsItemViewHolder,
        item: StatementsItemModel,
        view: View
    ) {
        ClickTracer.onClickEnter(view)
        try {
            // With a null listener the click is still traced but nothing is dispatched.
            dispatchItemClick(accept, item, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun dispatchItemClick(
        accept: StatementsItemViewHolder,
        item: StatementsItemModel,
        view: View
    ) {

        accept.listener?.onStatementClick(item)
    }

}
