/*
 * Binds a list row whose only behaviour is a click on its action-link text; the click is bracketed
 * by ClickTracer enter and exit calls and then forwarded to the optional
 * RecentTransactionsListener as onRecentTransactionsLoaded.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import app.base.InflatingViewHolder
import common.result.ListItem
import navigation.RecentTransactionsListener
import tracing.ClickTracer

class ActionLinkViewHolder(
    @LayoutRes inflation: Int,
    parent: ViewGroup,
    private val listener: RecentTransactionsListener?
) :
    InflatingViewHolder<ListItem>(
        inflation, parent
    ) {
    /**
     * Position and item are not used; each bind replaces the link's click listener, so a recycled
     * holder keeps only one.
     */
    override fun bind(position: Int, item: ListItem, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvActionLink)
            .setOnClickListener { view -> handleClick(this@ActionLinkViewHolder, view) }
    }

    // Wraps the click in trace enter/exit calls.
    private fun handleClick(
        accept: ActionLinkViewHolder,
        view: View
    ) {
        ClickTracer.onClickEnter(view)
        // The finally block makes onClickExit run even when dispatch throws, so each enter call is
        // paired with an exit.
        try {
            dispatchClick(accept, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun dispatchClick(
        accept: ActionLinkViewHolder,
        view: View
    ) {
        accept.listener?.onRecentTransactionsLoaded()
    }
}
