/*
 * Renders an insurance product tile with a title, a description, a button label, a new-tile marker
 * and an optional icon, clipped to its rounded background. A tap anywhere on the container, not
 * only on the button text, reports the product's URL string to an optional AccountsItemListener.
 * The handler is replaced on each bind, so it always uses the current model's URL.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView
import navigation.AccountsItemListener
import tracing.ClickTracer

class InsuranceProductViewHolder(
    layout: Int,
    parent: ViewGroup,
    private val listener: AccountsItemListener?
) : InflatingViewHolder<AccountsAdapterModel.InsuranceProductModel>(layout, parent) {

    override fun bind(position: Int, model: AccountsAdapterModel.InsuranceProductModel, itemView: View) {

        itemView.findViewById<ConstraintLayout>(ViewIds.clInsuranceContainer).outlineProvider = ViewOutlineProvider.BACKGROUND // rounded corners
        itemView.findViewById<ConstraintLayout>(ViewIds.clInsuranceContainer).clipToOutline = true

        itemView.findViewById<OpenSansTextView>(ViewIds.insuranceTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.tvInsuranceDescription).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.tvLearnMoreButton).text = model.buttonTitle
        // newTileVisibility is passed through unchanged as a View visibility constant.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvNewTile).visibility = model.newTileVisibility
        model.iconDrawable?.let {
            // iconDrawable holds a drawable resource id, resolved against the item view's context
            // so the drawable follows that context's theme. A null id leaves the icon unchanged.
            itemView.findViewById<AppCompatImageView>(ViewIds.ivInsuranceIcon).setImageDrawable(ContextCompat.getDrawable(itemView.context, it))
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.clInsuranceContainer).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onLearnMoreClick(model, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onLearnMoreClick(model: AccountsAdapterModel.InsuranceProductModel, view: View?) {
        // orEmpty turns a null url into an empty string, so onItemSelected always receives a
        // non-null String.
        listener?.onItemSelected(model.url.orEmpty())
    }
}
