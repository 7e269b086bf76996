/*
 * Binds one transaction row. The title, description and amount text are set, and the right arrow
 * takes its visibility from the model as a View visibility constant. A tap on the transaction
 * container passes the model to the optional listener.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.RecentTransactionsListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class RecentTransactionsViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: RecentTransactionsListener?
) : InflatingViewHolder<AccountsAdapterModel.RecentTransactionsModel>(layoutId, parent) {

    override fun bind(position: Int, model: AccountsAdapterModel.RecentTransactionsModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.txtTransactionTitle).text = model.title
        itemView.findViewById<OpenSansTextView>(ViewIds.txtTransactionDescription).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.txtTransactionDetails).text = model.amount
        itemView.findViewById<AppCompatImageView>(ViewIds.imgNextArrow).visibility = model.rightArrowVisibility
        // With a null listener the row still takes the click, but the tap does nothing.
        itemView.findViewById<ConstraintLayout>(ViewIds.clTransactionContainer).setOnClickListener { 
            listener?.onRecentTransactionClick(model) 
        }
    }
}
