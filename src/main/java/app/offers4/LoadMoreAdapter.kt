/*
 * Adapter that inflates load-more rows and hands each bound holder its position, the shared
 * PaginatedLoader and its view, so the holder can set itself up.
 */
package app.offers4

import android.view.LayoutInflater
import android.view.ViewGroup
import pagination.EmptyBackgroundAdapter
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.viewholder.LoadMoreViewHolder
import grid.PaginatedLoader

class LoadMoreAdapter(private val pagination: PaginatedLoader) :
    EmptyBackgroundAdapter<LoadMoreViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LoadMoreViewHolder, position: Int) {
        // Base binding runs before the holder's own setup.
        super.onBindViewHolder(holder, position)
        holder.run { holder.setupItem(position, this@LoadMoreAdapter.pagination, holder.itemView) }
    }

}
