/*
 * Binds the minimum-due row: header text, card-status text and its visibility, plus two click
 * targets that both go to the optional StatementsView. The make-payment area is bracketed by
 * ClickTracer enter and exit calls before onMakePaymentClick, while the more-options view calls
 * refreshStatements through setOnSingleClickListener without tracing.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.customview.OverviewMoreOptionsCustomView
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.MinimumDueModel
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.views.OpenSansTextView
import navigation.StatementsView
import tracing.ClickTracer

class MinimumDueViewHolder(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    val listener: StatementsView?
) :
    InflatingViewHolder<MinimumDueModel>(
        layoutId,
        parent
    ) {

    override fun bind(listPosition: Int, item: MinimumDueModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvMinimumDueHeader).text = item.minimumDueHeader
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardStatus).visibility =
            item.cardStatusTextVisibility
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardStatus).text = item.cardStatusText


        // Set on every bind, replacing the previous listener; no item data is passed on, so the
        // click carries nothing from the row.
        itemView.findViewById<RelativeLayout>(ViewIds.rlMakePayment).setOnClickListener { view ->
            handleClick(view)
        }
        itemView.findViewById<OverviewMoreOptionsCustomView>(ViewIds.icAccountsMore)
            .setOnSingleClickListener { listener?.refreshStatements() }
    }

    // Wraps the click in trace enter/exit calls.
    private fun handleClick(view: View) {
        ClickTracer.onClickEnter(view)
        // The finally block guarantees onClickExit after onClickEnter even if onMakePaymentClick
        // throws.
        try {
            dispatchMakePaymentClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun dispatchMakePaymentClick(view: View) {
        listener?.onMakePaymentClick()
    }
}
