/*
 * Binds a bank verification tile that reads no data from its ListItem. Every bind sets the same
 * rounded background drawable and a click handler. When a CardItemListener was supplied, the
 * handler calls its onCardsRefreshed.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import common.result.ListItem
import navigation.CardItemListener
import tracing.ClickTracer

class BankVerificationViewHolder(
    layout: Int,
    parent: ViewGroup,
    private val listener: CardItemListener?
) : InflatingViewHolder<ListItem>(layout, parent) {

    override fun bind(position: Int, model: ListItem, itemView: View) {
        itemView.findViewById<RelativeLayout>(ViewIds.rlBankVerificationDetails).setBackgroundResource(R.drawable.rounded_rectangle_bank_verification_tile_new)
        // onClickExit sits in finally so the trace is always closed. With a null listener, a tap
        // only records the enter and exit.
        itemView.findViewById<RelativeLayout>(ViewIds.rlBankVerificationDetails).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onTileClick(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onTileClick(view: View?) {
        listener?.onCardsRefreshed()
    }
}
