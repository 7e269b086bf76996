/*
 * Binds one secondary account card item to its inflated layout, setting the title text and
 * visibility, the description and an optional icon. Taps on the card's parent layout go to the
 * AccountsItemListener passed in at construction. Each bind replaces the click listener, so a tap
 * always reports the model from the most recent bind.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView
import navigation.AccountsItemListener
import tracing.ClickTracer

class AccountsSecondaryCardViewHolder(
    layout: Int,
    container: ViewGroup,
    private val listener: AccountsItemListener
) : InflatingViewHolder<AccountsAdapterModel.AccountsSecondaryCardItem>(layout, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.AccountsSecondaryCardItem, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.titleTV).visibility = model.titleVisibility
        itemView.findViewById<OpenSansTextView>(ViewIds.titleTV).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.descriptionTV).text = model.description
        // When imageResource is null, the icon view is left alone and keeps whatever image the
        // layout or an earlier bind put there.
        model.imageResource?.let {
            itemView.findViewById<AppCompatImageView>(ViewIds.iconIV).setImageResource(it)
        }
        itemView.findViewById<RelativeLayout>(ViewIds.llAccountsSecondaryCardParent).setOnClickListener {
            ClickTracer.onClickEnter(it)
            // The finally block pairs every ClickTracer.onClickEnter with an onClickExit, even
            // when the listener call throws.
            try {
                onCardClick(model, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onCardClick(model: AccountsAdapterModel.AccountsSecondaryCardItem, view: View?) {
        listener.onSecondaryCardClick(model)
    }
}
