/*
 * Base for edge-shaped touch regions over a rect; subclasses clip their path to its rounded-out
 * integer bounds.
 */
package pager

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region

abstract class EdgeRegion(rect: RectF) : Region() {
    /**
     * For a 1000 by 2000 rect the insets are 300 and 600.
     */
    protected val horizontalOffset: Float = rect.width() * 0.3f
    protected val verticalOffset: Float = rect.height() * 0.3f
    protected fun Path.toBoundsRegion(): Region {
        val bounds = RectF()
        computeBounds(bounds, true)
        val roundBounds = Rect()
        bounds.roundOut(roundBounds)
        return Region(roundBounds)
    }
}
