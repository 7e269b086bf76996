/*
 * Binds an offer tile from an OfferItemModel: its title passed through
 * AppUtils.buildTrademarkText, description, action text and new-badge visibility, with the tile
 * container clipped to its background and made clickable. A click is bracketed by ClickTracer
 * enter and exit calls and then calls onRefresh on the optional RefreshListener, without passing
 * the offer.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.OfferItemModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.views.OpenSansTextView
import navigation.RefreshListener
import tracing.ClickTracer

class OfferViewHolder(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    private val listener: RefreshListener?
) :
    InflatingViewHolder<OfferItemModel>(
        layoutId,
        parent
    ) {

    override fun bind(listPosition: Int, item: OfferItemModel, itemView: View) {
        itemView.findViewById<ConstraintLayout>(ViewIds.clTileContainer).run {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        // The title is not shown raw; AppUtils.buildTrademarkText builds the displayed text from
        // it and the title view's context.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileTitle).text =
            AppUtils.buildTrademarkText(item.title, itemView.findViewById<OpenSansTextView>(ViewIds.tvTileTitle).context)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileDescription).text =
            item.description
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileLink).text =
            item.actionTitle
        itemView.findViewById<OpenSansTextView>(ViewIds.tvNewTile).visibility =
            item.newTileVisibility

        // Registered after all text is set; a recycled holder's old listener is replaced, and
        // since nothing from the item is captured the click behaves the same for every offer.
        itemView.findViewById<ConstraintLayout>(ViewIds.clTileContainer).setOnClickListener { view ->
            handleClick(this@OfferViewHolder, view)
        }

    }

    // Wraps the click in trace enter/exit calls.
    private fun handleClick(
        accept: OfferViewHolder,
        view: View
    ) {
        ClickTracer.onClickEnter(view)
        try {
            dispatchClick(accept, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun dispatchClick(
        accept: OfferViewHolder,
        view: View
    ) {

        accept.listener?.onRefresh()
    }

}
