package pager

import android.graphics.Path
import android.graphics.RectF

/**
 * The touch region of the top edge, from the top-left corner across to the top-right corner, then
 * in towards the centre by 30% of the width and height: a trapezoid along that edge.
 *
 * @param rect the pager's bounds, which the region is based on.
 */
class TopEdgeRegion(rect: RectF) : EdgeRegion(rect) {
    init {
        val path = Path()
        path.moveTo(rect.left, rect.top)
        path.lineTo(rect.right, rect.top)
        path.lineTo(rect.right - horizontalOffset, rect.top + verticalOffset)
        path.lineTo(rect.left + horizontalOffset, rect.top + verticalOffset)
        path.close()
        setPath(path, path.toBoundsRegion())
    }
}
