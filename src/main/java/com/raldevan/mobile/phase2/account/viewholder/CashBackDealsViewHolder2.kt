/*
 * Binds one cash-back deal row. A tap on the item layout hands the model to the optional listener,
 * Glide loads the deal image from either the model's link or its drawable resource id, and the
 * title text is set.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.CashBackDealListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

class CashBackDealsViewHolder2(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: CashBackDealListener?
) :
    InflatingViewHolder<AccountsAdapterModel.CashBackDealsModelItem>(layoutId, parent) {

    override fun bind(position: Int, model: AccountsAdapterModel.CashBackDealsModelItem, itemView: View) {
        // The click listener is set again on every bind and replaces the previous row's listener,
        // so a recycled row reports its current model.
        itemView.findViewById<ConstraintLayout>(ViewIds.itemLayout).setOnClickListener {
            listener?.onCashBackDealClick(model)
        }
        // Without an icon link the bundled resource is used, if one is set
        if (model.iconLink.isEmpty()) {
            // A resource id of -1 stands for no bundled icon, so the link is passed to Glide just
            // as in the outer else branch.
            if (model.iconResourceId==-1) {
                Glide.with(itemView)
                    .load(model.iconLink)
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.imgDeal))
            }
            else {
                Glide.with(itemView).load(model.iconResourceId).into(itemView.findViewById<AppCompatImageView>(ViewIds.imgDeal))
            }
        } else {
            // A non-empty link always takes priority over the resource id, so an item that carries
            // both shows the remote image.
            Glide.with(itemView)
                .load(model.iconLink)
                .into(itemView.findViewById<AppCompatImageView>(ViewIds.imgDeal))
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.txtDealTitle).text = model.title
    }
}
