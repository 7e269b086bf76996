/*
 * Binds the save-payment row. It shows the item's title with a fixed spoken label and forwards
 * taps on the enclosing layout to the listener given at construction.
 */
package com.raldevan.mobile.phase2.confirmation.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import confirmation.adapters.ItemActionListener
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.setOnClickAction
import com.raldevan.mobile.views.OpenSansTextView
import app.item.TitledItem

class SavePaymentViewHolder(
    layoutId: Int, container: ViewGroup, val listener: ItemActionListener
) : InflatingViewHolder<TitledItem>(layoutId, container) {

    override fun bind(position: Int, model: TitledItem, itemView: View) {
        // With ?. a layout that lacks this view is skipped rather than failing, and the same holds
        // for the clickable layout below.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSavePaymentConfirmation)?.apply {
            text = model.title
            // The label comes from a string resource, not the title. A null context gives an empty
            // description.
            contentDescription = context?.getString(R.string.save_payment_confirmation_title_button)
                ?: ""
        }
        itemView.findViewById<LinearLayoutCompat>(ViewIds.layoutSavePaymentConfirmation)?.setOnClickAction {
            // The listener gets no position or model, so it cannot tell rows apart.
            listener.onItemAction()
        }
    }
}
