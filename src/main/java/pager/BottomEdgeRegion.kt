package pager

import android.graphics.Path
import android.graphics.RectF

/**
 * The touch region of the bottom edge, from the bottom-left corner across to the bottom-right corner, then
 * in towards the centre by 30% of the width and height: a trapezoid along that edge.
 *
 * @param rect the pager's bounds, which the region is based on.
 */
class BottomEdgeRegion(rect: RectF) : EdgeRegion(rect) {
    init {
        val path = Path()
        path.moveTo(rect.left, rect.bottom)
        path.lineTo(rect.right, rect.bottom)
        path.lineTo(rect.right - horizontalOffset, rect.bottom - verticalOffset)
        path.lineTo(rect.left + horizontalOffset, rect.bottom - verticalOffset)
        path.close()
        setPath(path, path.toBoundsRegion())
    }
}
