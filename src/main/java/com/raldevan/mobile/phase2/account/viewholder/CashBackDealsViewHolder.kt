/*
 * Binds a horizontal strip of cash-back deals and two tappable controls. The first bind attaches a
 * RecyclerView to this holder's own adapter and to the shared view pool. Later binds only swap the
 * deal list into that adapter and refresh it. The action text reports onActionDone to the
 * ActionCallback. The info icon opens the info sheet and logs an analytics event whose category
 * depends on where the deals come from.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import norriza.HorizontalCashBackAdapter
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.InfoBottomSheets
import com.raldevan.mobile.utils.SpacingItemDecoration
import navigation.ActionCallback
import navigation.CashBackDealListener
import tracing.ClickTracer

class CashBackDealsViewHolder(
    layout: Int,
    viewGroup: ViewGroup,
    private val listener: ActionCallback?,
    private val viewPool: RecyclerView.RecycledViewPool
) : InflatingViewHolder<AccountsAdapterModel.CashBackDealsItem>(layout, viewGroup) {
    private var isSetupDone = false
    /**
     * Created once per holder with an empty list. The listener is passed on only when it also
     * implements CashBackDealListener; otherwise null is passed.
     */
    private val adapter: HorizontalCashBackAdapter =
        HorizontalCashBackAdapter(mutableListOf(), listener as? CashBackDealListener)

    override fun bind(
        position: Int,
        item: AccountsAdapterModel.CashBackDealsItem,
        itemView: View
    ) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvCashBackAction).setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                onInfoClick()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        itemView.findViewById<AppCompatImageView>(ViewIds.ivCashBackInfo).setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                trackCashBackInfoClick(itemView, item, view)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // isSetupDone keeps the decoration and adapter from being attached again on rebinding,
        // because adding a SpacingItemDecoration on every bind would stack and widen the spacing.
        if (!isSetupDone) {
            setupRecycler(itemView, itemView, item)
        } else {
            adapter.setItems(item.items)
            // notifyDataSetChanged redraws the whole strip, since no per-item diff is computed.
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupRecycler(
        itemView: View,
        contextView: View,
        item: AccountsAdapterModel.CashBackDealsItem
    ) {
        // Set first, so this holder never runs the setup again, even when it is later bound to a
        // different item.
        isSetupDone = true

        itemView.findViewById<RecyclerView>(ViewIds.rvCashBackDeals).apply {
            addItemDecoration(
                SpacingItemDecoration(
                    AppUtils.dpToPx(16f, contextView.context),
                    0
                )
            )
            adapter = this@CashBackDealsViewHolder.adapter
            // The pool comes from the constructor, so deal views can be reused across every holder
            // that shares it.
            setRecycledViewPool(viewPool)
        }

        adapter.setItems(item.items)
        adapter.notifyDataSetChanged()
    }

    private fun onInfoClick() {
        listener?.onActionDone()
    }

    private fun trackCashBackInfoClick(
        itemView: View,
        item: AccountsAdapterModel.CashBackDealsItem,
        view: View?
    ) {
        // The sheet opens from the clicked view's context. The event uses the home subcategory
        // when dealsFromDashboard is true and the account overview one otherwise, with the same
        // action label and the same empty third label in both cases.
        view?.context?.let { InfoBottomSheets.showCashBackDealsInfoSheet(it) }
        itemView.context?.let { context ->
            if (item.dealsFromDashboard) {
                AnalyticsHelper.trackAction(
                    context,
                    context.getString(R.string.sub_category_home),
                    context.getString(R.string.subcategory_clicked_cash_back_info),
                    context.getString(R.string.sub_sub_subcategory_empty)
                )
            } else {
                AnalyticsHelper.trackAction(
                    context,
                    context.getString(R.string.sub_category_account_overview),
                    context.getString(R.string.subcategory_clicked_cash_back_info),
                    context.getString(R.string.sub_sub_subcategory_empty)
                )
            }
        }
    }
}
