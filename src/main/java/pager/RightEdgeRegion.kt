package pager

import android.graphics.Path
import android.graphics.RectF

/**
 * The touch region of the right edge, from the top-right corner down to the bottom-right corner, then
 * in towards the centre by 30% of the width and height: a trapezoid along that edge.
 *
 * @param rect the pager's bounds, which the region is based on.
 */
class RightEdgeRegion(rect: RectF) : EdgeRegion(rect) {
    init {
        val path = Path()
        path.moveTo(rect.right, rect.top)
        path.lineTo(rect.right, rect.bottom)
        path.lineTo(rect.right - horizontalOffset, rect.bottom - verticalOffset)
        path.lineTo(rect.right - horizontalOffset, rect.top + verticalOffset)
        path.close()
        setPath(path, path.toBoundsRegion())
    }
}
