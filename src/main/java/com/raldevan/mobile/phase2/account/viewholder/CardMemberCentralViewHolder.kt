/*
 * Binds a member-central tile from a CardMemberCentralModel, filling title, description, link
 * text, the new badge's visibility and the image, and making the whole tile clickable. A click is
 * bracketed by ClickTracer enter and exit calls and then hands the bound model to the optional
 * AccountsItemListener through onMemberCentralClick.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.CardMemberCentralModel
import com.raldevan.mobile.views.OpenSansTextView
import navigation.AccountsItemListener
import tracing.ClickTracer

class CardMemberCentralViewHolder(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    private val listener: AccountsItemListener?
) :
    InflatingViewHolder<CardMemberCentralModel>(
        layoutId,
        parent
    ) {

    override fun bind(listPosition: Int, item: CardMemberCentralModel, itemView: View) {
        // Clipping to the background outline keeps child views inside the background's shape, such
        // as rounded corners.
        itemView.findViewById<ConstraintLayout>(ViewIds.clTileContainer).run {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileTitle).text =
            item.title
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileDescription).text =
            item.description
        // The lambda captures the item of this bind, and rebinding replaces the listener, so a
        // recycled tile reports its current model.
        itemView.findViewById<ConstraintLayout>(ViewIds.clTileContainer).setOnClickListener { view ->
            handleClick(this@CardMemberCentralViewHolder, item, view)
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvTileLink).text =
            item.linkText
        // newTileVisibility is used directly as a View visibility value such as View.VISIBLE or
        // View.GONE.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvNewTile).visibility =
            item.newTileVisibility
        // drawableImage is a drawable resource id resolved against the item view's context.
        itemView.findViewById<AppCompatImageView>(ViewIds.ivTileImage).setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                item.drawableImage
            )
        )
    }

    // Wraps the click in trace enter/exit calls.
    private fun handleClick(
        accept: CardMemberCentralViewHolder,
        item: CardMemberCentralModel,
        view: View
    ) {
        ClickTracer.onClickEnter(view)
        try {
            dispatchItemClick(accept, item, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun dispatchItemClick(
        accept: CardMemberCentralViewHolder,
        item: CardMemberCentralModel,
        view: View
    ) {

        accept.listener?.onMemberCentralClick(item)
    }

}
