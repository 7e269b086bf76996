/*
 * Provides a row that shows its inflated layout unchanged, because bind ignores position and item
 * and sets nothing.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import common.result.ListItem

class BlankViewHolder(
    @LayoutRes inflation: Int,
    parent: ViewGroup
) :
    InflatingViewHolder<ListItem>(
        inflation, parent
    ) {
    override fun bind(position: Int, item: ListItem, itemView: View) = Unit

}
