/*
 * Binds the add-card row. A tap on its container, wrapped in ClickTracer enter and exit calls,
 * asks the optional StatementsView listener to show statements and does nothing when that listener
 * is null. The position and item are not read.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import common.result.ListItem
import com.raldevan.mobile.ViewIds
import navigation.StatementsView
import tracing.ClickTracer

class AddCardViewHolder(
    layout: Int,
    viewGroup: ViewGroup,
    private val listener: StatementsView?
) : InflatingViewHolder<ListItem>(layout, viewGroup) {
    override fun bind(
        position: Int,
        item: ListItem,
        itemView: View
    ) {
        itemView.findViewById<ConstraintLayout>(ViewIds.clAddCard).setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                onAddCardClick()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onAddCardClick() {
        listener?.showStatements()
    }
}
