package com.raldevan.mobile.views.pagination

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loadstate.LoadState
import grid.PaginatedLoader
import pagination.PaginationWrapperAdapter

/**
 * A list that loads page after page. The adapter given to it is wrapped in a
 * PaginationWrapperAdapter, which adds a last row while a page loads (the placeholder adapter's
 * row) or after a page failed (the error adapter's row). Scrolling to the end of a loaded page
 * asks [pagination] for the next one.
 */
class PaginatedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var placeholder: Adapter<ViewHolder>? = null
    private var errorRow: Adapter<ViewHolder>? = null

    val placeholderAdapter: Adapter<ViewHolder>?
        get() = placeholder

    val errorAdapter: Adapter<ViewHolder>?
        get() = errorRow

    private var wrapper: PaginationWrapperAdapter? = null

    private val dataObserver = object : AdapterDataObserver() {
        override fun onChanged() = syncState()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = syncState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = syncState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = syncState()
    }

    /**
     * Loads the pages. Its completion and failure callbacks update the extra last row.
     */
    var pagination: PaginatedLoader? = null
        set(value) {
            field = value
            value?.setOnCompleteCallback { syncState() }
            value?.setOnErrorCallback { syncState() }
            syncState()
        }

    fun setPlaceholderAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        placeholder = adapter as Adapter<ViewHolder>?
        reattachWrapper()
    }

    fun setErrorAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        errorRow = adapter as Adapter<ViewHolder>?
        reattachWrapper()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        wrapper?.originalAdapter?.unregisterAdapterDataObserver(dataObserver)
        if (adapter == null) {
            wrapper = null
            super.setAdapter(null)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val original = adapter as Adapter<ViewHolder>
        original.registerAdapterDataObserver(dataObserver)
        val paginationWrapper = PaginationWrapperAdapter(original)
        wrapper = paginationWrapper
        super.setAdapter(paginationWrapper)
        syncState()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val loader = pagination ?: return
        val manager = layoutManager as? LinearLayoutManager ?: return
        val count = wrapper?.itemCount ?: return
        if (loader.state == LoadState.LOADED && count > 0 &&
            manager.findLastVisibleItemPosition() >= count - 1
        ) {
            loader.requestLoad()
            syncState()
        }
    }

    /**
     * The wrapper reads the placeholder and error adapters when it is attached, so it is attached
     * again after either changes.
     */
    private fun reattachWrapper() {
        val current = wrapper ?: return
        super.setAdapter(null)
        super.setAdapter(current)
    }

    private fun syncState() {
        val current = wrapper ?: return
        val state = pagination?.state
        post { current.setState(state) }
    }
}
