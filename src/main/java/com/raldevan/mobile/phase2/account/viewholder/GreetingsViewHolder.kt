/*
 * Binds a greeting row by copying the model's greetingsTitle into its single text view. It has no
 * listener and no click handling.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class GreetingsViewHolder(
    layoutId: Int,
    container: ViewGroup
) : InflatingViewHolder<AccountsAdapterModel.GreetingsItemModel>(layoutId, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.GreetingsItemModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.txtGreetings).text = model.greetingsTitle
    }
}
