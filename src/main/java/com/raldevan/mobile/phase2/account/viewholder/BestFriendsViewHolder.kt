/*
 * Shows a donation tile with a title, a description, the donation amount text and an optional app
 * image, clipped to the rounded shape of its background. The tile has no click handling.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class BestFriendsViewHolder(
    layout: Int,
    container: ViewGroup
) : InflatingViewHolder<AccountsAdapterModel.BestFriendsModel>(layout, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.BestFriendsModel, itemView: View) {

        /**
         * Below code for rounded corner
         * */
        itemView.findViewById<ConstraintLayout>(ViewIds.clInsuranceContainer).outlineProvider = ViewOutlineProvider.BACKGROUND
        // Clipping needs both settings: BACKGROUND makes the outline follow the background
        // drawable's shape, and clipToOutline trims child drawing to that outline.
        itemView.findViewById<ConstraintLayout>(ViewIds.clInsuranceContainer).clipToOutline = true
        itemView.findViewById<OpenSansTextView>(ViewIds.insuranceTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.tvInsuranceDescription).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.tvBestFriendDonationAmount).text = model.donationAmountDescription
        // A null imageResource leaves the image view unchanged.
        model.imageResource?.let {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivAppImage).setImageResource(it)
        }
    }
}
