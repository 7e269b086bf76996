/*
 * Binds an earn-points tile. The container is clipped to its background outline, and the title,
 * description and link text come from the model. An optional icon drawable replaces the image, and
 * a tap on the container passes the model to the rewards listener.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.RewardsListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class Earn10xPointViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: RewardsListener?
) :
    InflatingViewHolder<AccountsAdapterModel.Earn10xPointModel>(layoutId, parent) {

    override fun bind(position: Int, model: AccountsAdapterModel.Earn10xPointModel, itemView: View) {
        // Using the background as the outline together with clipToOutline crops child views to the
        // background's shape, such as rounded corners.
        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).outlineProvider = ViewOutlineProvider.BACKGROUND
        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).clipToOutline = true
        itemView.findViewById<OpenSansTextView>(ViewIds.txtTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.txtDiscount).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.btnInvite).text = model.linkText
        // A null iconDrawable leaves the image view untouched, so a recycled row keeps the
        // previous icon or the layout's default.
        model.iconDrawable?.let {
            itemView.findViewById<AppCompatImageView>(ViewIds.imgEarnReward).setImageDrawable(ContextCompat.getDrawable(itemView.context, it))
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).setOnClickListener { listener?.onEarnPointsClick(model) }
    }
}
