/*
 * Binds a titled section that holds a nested vertical list of recent transactions. The holder
 * creates one layout manager and one adapter when it is built and reuses them on every bind. Each
 * bind attaches both to the inner RecyclerView, together with a view pool shared from outside. It
 * then replaces the adapter's items with the model's list.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.ViewIds
import norriza.RecentTransactionsAdapter
import app.base.InflatingViewHolder
import navigation.RecentTransactionsListener
import navigation.StatementsView
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class RecentTransactionsParentViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: StatementsView?,
    private val recycledViewPool: RecyclerView.RecycledViewPool
) : InflatingViewHolder<AccountsAdapterModel.RecentTransactionsParentModel>(layoutId, parent) {

    private val layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.VERTICAL, false)
    // Item clicks are only forwarded when the listener also handles recent transactions
    private val adapter = RecentTransactionsAdapter(ArrayList(), listener as? RecentTransactionsListener)

    override fun bind(position: Int, model: AccountsAdapterModel.RecentTransactionsParentModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.txtRecentTransactionsTitle).text = model.title
        // The prefetch count equals the item count. For example, five transactions let the layout
        // manager prepare all five inner rows as the section nears the screen.
        layoutManager.initialPrefetchItemCount = model.items.size
        itemView.findViewById<RecyclerView>(ViewIds.rvRecentTransactions).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(ViewIds.rvRecentTransactions).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.rvRecentTransactions).setRecycledViewPool(recycledViewPool)
        adapter.setItems(model.items)
        adapter.notifyDataSetChanged()
    }

}
