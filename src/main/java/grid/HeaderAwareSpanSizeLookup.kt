/*
 * Picks how many grid columns each position spans: rows the pagination adapter reports as loading
 * or error take the full span count, and every other row keeps the wrapped lookup's size.
 */
package grid

import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup

import pagination.PaginationWrapperAdapter

class HeaderAwareSpanSizeLookup(
    val originalLookup: SpanSizeLookup,
    spanCount: Int,
    private val spanChecker: PaginationWrapperAdapter?
) : SpanSizeLookup() {
    private val fullSpanLookup: SpanSizeLookup = FixedSpanSizeLookup(spanCount)
    override fun getSpanSize(position: Int): Int {
        // A null spanChecker makes both checks false, so every position falls back to
        // originalLookup.
        val lookup: SpanSizeLookup = if (spanChecker?.isLoadingPosition(position) == true
            || spanChecker?.isErrorPosition(position) == true
        ) fullSpanLookup else originalLookup
        return lookup.getSpanSize(position)
    }

    internal class FixedSpanSizeLookup(private val spanSize: Int) : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return spanSize
        }
    }
}
