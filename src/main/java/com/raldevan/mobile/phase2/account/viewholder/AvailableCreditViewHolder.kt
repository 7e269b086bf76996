/*
 * Fills an available-credit row with the credit amount and a card status line; both the status
 * text and its visibility come from the model.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class AvailableCreditViewHolder(
    layout: Int, parent: ViewGroup
) : InflatingViewHolder<AccountsAdapterModel.AvailableCreditModel>(layout, parent) {

    override fun bind(position: Int, model: AccountsAdapterModel.AvailableCreditModel, itemView: View) {
        // BufferType.SPANNABLE makes the TextView store the amount as a Spannable, so spans on it
        // are kept and can be changed later.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvAvailableCreditAmount).setText(model.availableCredit, TextView.BufferType.SPANNABLE)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardStatus).text = model.cardStatusText
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardStatus).visibility = model.cardStatusTextVisibility
    }
}
