/*
 * Shows a fixed list of bank accounts in a RecyclerView, creating each row from one layout with an
 * AccountViewHolder that passes choices to the shared FundSelectionListener.
 */
package com.raldevan.mobile.phase2.paybill.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import app.accounts.holders.AccountViewHolder
import app.bankverification.model.BankAccountItem
import app.payment.FundSelectionListener
import common.result.ListItem

class BankAccountSelectionAdapter(
    private val accounts: List<ListItem>,
    private val typeListener: FundSelectionListener
) : RecyclerView.Adapter<AccountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder =
        AccountViewHolder(parent, R.layout.item_bank_account_selection, typeListener)

    /**
     * Returns each item's own type, but onCreateViewHolder ignores viewType, so every row gets the
     * same kind of holder.
     */
    override fun getItemViewType(position: Int): Int = accounts[position].itemType

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(viewHolder: AccountViewHolder, position: Int) {
        // Every item must be a BankAccountItem; any other ListItem makes this cast throw.
        val bankAccount = accounts[position] as BankAccountItem
        val view = viewHolder.itemView
        viewHolder.bind(position, bankAccount, view)
    }
}
