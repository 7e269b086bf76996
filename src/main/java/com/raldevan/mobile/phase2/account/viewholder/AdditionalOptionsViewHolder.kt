/*
 * Binds a row holding a nested RecyclerView of statement tiles. One StatementTileAdapter per
 * holder receives each bind's item models, the nested list shares a RecycledViewPool supplied by
 * the caller, and the model's top and bottom margins are applied to it.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import norriza.StatementTileAdapter
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.OverviewAdditionalOptionsModel
import navigation.RecentTransactionsListener

class AdditionalOptionsViewHolder(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    listener: RecentTransactionsListener?,
    private val viewPool: RecyclerView.RecycledViewPool
) :
    InflatingViewHolder<OverviewAdditionalOptionsModel>(
        layoutId,
        parent
    ) {
    /**
     * Created once per holder and reused on every bind; each bind hands it the new item models
     * through setItems.
     */
    private val adapter = StatementTileAdapter(listener)
    override fun bind(listPosition: Int, item: OverviewAdditionalOptionsModel, itemView: View) {
        itemView.findViewById<RecyclerView>(ViewIds.rvAdditionalOptions).adapter = adapter
        adapter.setItems(item.itemModels)
        itemView.findViewById<RecyclerView>(ViewIds.rvAdditionalOptions).setRecycledViewPool(viewPool)
        // The copy keeps only width and height from the old params; with marginTop 16 and
        // marginBottom 8 the list gets margins 0, 16, 0, 8 in pixels.
        val layoutParams =
            ViewGroup.MarginLayoutParams(itemView.findViewById<RecyclerView>(ViewIds.rvAdditionalOptions).layoutParams)
        layoutParams.setMargins(0, item.marginTop, 0, item.marginBottom)

        itemView.findViewById<RecyclerView>(ViewIds.rvAdditionalOptions).layoutParams = layoutParams
    }

}
