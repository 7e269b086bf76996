package app.accounts.manage

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norriza.ManageCardsAdapter
import app.base.InflatingViewHolder
import app.selection.SelectionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import decoration.ListDividerDecoration

/**
 * Represents the parent list item for the various groupings of item in the Manage Cards screen.
 *
 *  @param layoutRes layout resource Id for the view
 *  @param listener Listener to handle the click on any item of the RecyclerView.
 *  @param viewPool RecyclerView.RecycledViewPool object for nested recycler view.
 */
class ManageCardParentViewHolder(
    layoutRes: Int,
    container: ViewGroup,
    private val listener: SelectionListener,
    private val viewPool: RecyclerView.RecycledViewPool
) : InflatingViewHolder<AccountsAdapterModel.ManageCardParentModel>(layoutRes, container) {
    private val layoutManager = LinearLayoutManager(container.context, RecyclerView.VERTICAL, false)
    private val adapter = ManageCardsAdapter(mutableListOf(), listener)

    @SuppressLint()
    override fun bind(position: Int, item: AccountsAdapterModel.ManageCardParentModel, viewHolder: View) {
        viewHolder.findViewById<AppCompatTextView>(ViewIds.manageCardTitle).text = item.title
        // Lets the nested list prepare all its child rows at once when this parent row scrolls
        // into view.
        layoutManager.initialPrefetchItemCount = item.items.size
        val dividerItemDecoration = ListDividerDecoration(viewHolder.context, RecyclerView.VERTICAL)
        // No divider is drawn after the final card in a group.
        dividerItemDecoration.setDrawLastDivider(false)
        dividerItemDecoration.setColor(
            ContextCompat.getColor(
                viewHolder.context,
                R.color.divider_color
            )
        )
        // The layout manager and adapter belong to this holder and are reattached on each bind, so
        // only the data changes between groups.
        val itemView = viewHolder.findViewById<RecyclerView>(ViewIds.manageCardList)
        itemView.layoutManager = layoutManager
        itemView.adapter = adapter
        if (itemView.itemDecorationCount == 0) itemView.addItemDecoration(dividerItemDecoration)
        // Sharing one pool across all parent rows lets child view holders be reused between
        // groups.
        itemView.setRecycledViewPool(viewPool)
        adapter.setItems(item.items)
        // The whole list is replaced, so no finer-grained change notification applies.
        adapter.notifyDataSetChanged()
    }
}
