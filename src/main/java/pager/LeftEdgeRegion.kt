package pager

import android.graphics.Path
import android.graphics.RectF

class LeftEdgeRegion
/**
 * Creates the path and region for this edge.
 * The path is created such that the starting point is at the upper corner of the left side.
 * From there, the path draws a straight line down the left edge to the bottom left.
 * Then the line inclines towards the center horizontally and vertically based on the height and width.
 * After running towards the center the path returns to the upper corner and
 * closes the shape.
 *
 * @param rect which describes the rect on which the regions should be based on.
 */(rect: RectF) : EdgeRegion(
    rect
) {
    //vertical line down left border
    //pull up towards center
    //return to top corner
    init {
        // Example: for rect (0, 0, 1000, 2000) the shape runs (0,0), (0,2000), (300,1400),
        // (300,600).
        val path = Path()
        path.moveTo(rect.left, rect.top)
        path.lineTo(rect.left, rect.bottom)
        path.lineTo(rect.left + horizontalOffset, rect.bottom - verticalOffset)
        path.lineTo(rect.left + horizontalOffset, rect.top + verticalOffset)
        path.close()
        // Clipping to the path's own bounds makes the region exactly the trapezoid.
        setPath(path, path.toBoundsRegion())
    }
}
