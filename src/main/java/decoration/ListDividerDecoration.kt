/*
 * Reserves room for a divider after each row in getItemOffsets and paints it in onDraw; both ask
 * hasDivider, so the gap and the line always agree.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A one-pixel divider line after each row of a list (below rows of a vertical list, to the right of
 * rows of a horizontal one), in a settable colour; the line after the last row can be left out.
 */
class ListDividerDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1F000000 }
    /**
     * The density rounded, at least 1 px: a density of 2.625 gives 3.
     */
    private val thickness = max(1, context.resources.displayMetrics.density.roundToInt())
    private var drawLastDivider = true

    fun setDrawLastDivider(draw: Boolean) {
        drawLastDivider = draw
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) {
            outRect.setEmpty()
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, thickness)
        } else {
            outRect.set(0, 0, thickness, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == RecyclerView.VERTICAL) {
                // Adding translationY keeps the line under a row while it moves in an animation.
                val top = child.bottom.toFloat() + child.translationY
                canvas.drawRect(parent.paddingLeft.toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + thickness, paint)
            } else {
                val left = child.right.toFloat() + child.translationX
                canvas.drawRect(left, parent.paddingTop.toFloat(),
                    left + thickness, (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as rows being removed, get neither space nor
        // line.
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        // With 5 rows and the last divider off, positions 0 to 3 get one and position 4 does not.
        return drawLastDivider || position < count - 1
    }
}
