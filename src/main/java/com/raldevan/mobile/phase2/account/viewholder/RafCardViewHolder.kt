/*
 * Binds the referral card tile. The container is clipped to its background outline, and the title,
 * description and button text are set. The discount text and the new tag take their visibility
 * directly from the model, and a tap on the container sends the model to the listener's referral
 * callback.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.AccountsItemListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class RafCardViewHolder(
    layoutId: Int,
    container: ViewGroup,
    private val listener: AccountsItemListener?
) : InflatingViewHolder<AccountsAdapterModel.RAFCardItem>(layoutId, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.RAFCardItem, itemView: View) {
        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).outlineProvider = ViewOutlineProvider.BACKGROUND
        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).clipToOutline = true
        itemView.findViewById<OpenSansTextView>(ViewIds.txtTitle).text = model.title
        // The visibility values are assigned straight to View.visibility, so the model must hold
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        itemView.findViewById<OpenSansTextView>(ViewIds.txtDiscount).visibility = model.titleDiscVisibility
        itemView.findViewById<OpenSansTextView>(ViewIds.txtDiscount).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.btnInvite).text = model.buttonTitle
        itemView.findViewById<OpenSansTextView>(ViewIds.txtNewTag).visibility = model.newTileVisibility
        itemView.findViewById<ConstraintLayout>(ViewIds.clContainer).setOnClickListener {
            listener?.onReferralClick(model)
        }
    }

}
