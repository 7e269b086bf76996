/*
 * Shows a fixed list of cards in a RecyclerView, building each row from the bank account selection
 * layout with a CardViewHolder tied to the shared FundSelectionListener.
 */
package com.raldevan.mobile.phase2.paybill.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import app.listitem.CardSelectionItem
import app.accounts.holders.CardViewHolder
import app.payment.FundSelectionListener
import common.result.ListItem

class CardSelectionAdapter(
    private val cardLists: List<ListItem>,
    private val typeListener: FundSelectionListener
) : RecyclerView.Adapter<CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(parent, R.layout.item_bank_account_selection, typeListener)

    /**
     * The type is reported per item, yet onCreateViewHolder ignores viewType, so all rows share
     * one holder kind.
     */
    override fun getItemViewType(position: Int): Int = cardLists[position].itemType

    override fun getItemCount(): Int = cardLists.size

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {
        // Each item must be a CardSelectionItem, or this cast throws ClassCastException.
        val cardSelection = cardLists[position] as CardSelectionItem
        val view = viewHolder.itemView
        viewHolder.bind(position, cardSelection, view)
    }
}
