/*
 * Wraps another adapter and, while the load state is LOADING or ERROR, appends one extra last row
 * drawn by a placeholder or error adapter. setState stores the state and refreshes the list, so
 * item count, view type, ID and binding all derive the extra row from the current state. The
 * helper adapters are picked on attachment to a PaginatedRecyclerView, falling back to the shared
 * empty background and empty row adapters.
 */
package pagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.loadstate.LoadState
import com.raldevan.mobile.views.pagination.PaginatedRecyclerView

/**
 * This class wraps the original adapter from the actual recycler view and handles additional cell
 * view holders for pagination functionalities, such as loading progress
 */
class PaginationWrapperAdapter(val originalAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var placeholderAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var errorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Null, or any state other than LOADING or ERROR, means no extra row.
     */
    private var state: LoadState? = null

    /**
     * Example: ERROR with 10 wrapped items gives itemCount 11 and error position 10; otherwise -1,
     * which matches no position.
     */
    private val errorPosition: Int
        get() = if (matchesAnyState(LoadState.ERROR)) {
            itemCount - 1
        } else {
            -1
        }

    private val loadingPosition: Int
        get() = if (matchesAnyState(LoadState.LOADING)) {
            itemCount - 1
        } else {
            -1
        }

    private fun matchesAnyState(vararg states: LoadState): Boolean {
        return states.any { it == state }
    }

    fun isErrorPosition(position: Int) =
        matchesAnyState(LoadState.ERROR) && position == errorPosition

    fun isLoadingPosition(position: Int): Boolean {
        return matchesAnyState(LoadState.LOADING) && position == loadingPosition
    }

    fun setState(newState: LoadState?) {
        this.state = newState
        // A full refresh is used because the extra row may appear, vanish or change type.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (matchesAnyState(
                LoadState.LOADING,
                LoadState.ERROR
            )
        ) {
            originalAdapter.itemCount + 1
        } else {
            originalAdapter.itemCount
        }
    }

    override fun getItemId(position: Int): Long {
        // The extra row has no wrapped item, so it reports NO_ID instead of asking the wrapped
        // adapter about a position past its range.
        return if (isLoadingPosition(position) || isErrorPosition(position)) {
            RecyclerView.NO_ID
        } else {
            originalAdapter.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int) =
        when {
            isErrorPosition(position) -> ITEM_VIEW_TYPE_ERROR
            isLoadingPosition(position) -> ITEM_VIEW_TYPE_LOADING
            else -> originalAdapter.getItemViewType(position)
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws if this adapter is attached to a RecyclerView of any other type.
        val paginatedRecyclerView = recyclerView as PaginatedRecyclerView
        placeholderAdapter =
            paginatedRecyclerView.placeholderAdapter ?: EmptyBackgroundAdapter.emptyBackground
        errorAdapter =
            paginatedRecyclerView.errorAdapter ?: EmptyRowAdapter.emptyRow
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The wrapped adapter receives positions unchanged, since the extra row always sits
            // after all its items.
            isErrorPosition(position) -> errorAdapter?.onBindViewHolder(holder, position)
            isLoadingPosition(position) -> placeholderAdapter?.onBindViewHolder(holder, position)
            else -> originalAdapter.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The !! throws if no helper adapter was set yet, as before attachment.
            ITEM_VIEW_TYPE_ERROR -> errorAdapter?.onCreateViewHolder(parent, viewType)!!
            ITEM_VIEW_TYPE_LOADING -> placeholderAdapter?.onCreateViewHolder(parent, viewType)!!
            else -> originalAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Forwarded so the wrapped adapter's stable ID setting matches the wrapper's.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
        originalAdapter.setHasStableIds(hasStableIds)
    }

    companion object {

        /**
         * These view types are told apart from the wrapped adapter's only if it never returns
         * these same values.
         */
        private const val ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50
        private const val ITEM_VIEW_TYPE_ERROR = Integer.MAX_VALUE - 100
    }
}
