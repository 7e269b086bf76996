/*
 * Turns raw touches on a pager into gestures: a fling becomes UP, DOWN or nothing from its start
 * and end points, and a single point is matched against four edge regions built from the pager
 * rect. The regions are rebuilt only when updateRect gets a different rect or layout direction.
 */
package pager

import android.graphics.RectF
import android.view.MotionEvent

import com.urbanairship.UALog

import eo.EdgeLocation
import eo.SwipeDirection

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

class PagerGestureMapper(private var rect: RectF, private var rtl: Boolean) {
    private var topRegion: TopEdgeRegion = TopEdgeRegion(rect)
    private var bottomRegion: BottomEdgeRegion = BottomEdgeRegion(rect)
    private var leftRegion: LeftEdgeRegion = LeftEdgeRegion(rect)
    private var rightRegion: RightEdgeRegion = RightEdgeRegion(rect)
    /**
     * Velocities are only logged; the direction depends solely on where the two events are.
     */
    fun mapSwipe(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): SwipeDirection? {
        UALog.w("PagerGestureMapper - mapSwipe: $e1, $e2, $velocityX, $velocityY")
        // Multi-finger gestures never map to a swipe.
        if (e1.pointerCount > 1 || e2.pointerCount > 1) {
            return null
        }
        var direction: SwipeDirection? = null
        val (x1, y1) = e1.x to e1.y
        val (x2, y2) = e2.x to e2.y
        // Moves under 120 pixels are ignored; a 100 by 50 drag measures about 112 and returns
        // null.
        if (calculateDistance(x1, y1, x2, y2) < 120f) {
            return null
        }
        // Only near-vertical swipes map to a direction. Other angles return null.
        val angle: Double = calculateAngle(x1, y1, x2, y2)
        if (UP_ANGLE_RANGE.contains(angle)) {
            direction = SwipeDirection.UP
        } else if (DOWN_ANGLE_RANGE.contains(angle)) {
            direction = SwipeDirection.DOWN
        }
        return direction
    }

    /**
     * Regions are tested top, bottom, left, right and the first hit wins, so a point inside two
     * regions counts as the earlier one; points in none return null. Coordinates are truncated to
     * whole pixels first.
     */
    fun getTouchLocations(x: Float, y: Float): List<EdgeLocation>? {
        return if (topRegion.contains(
                x.toInt(),
                y.toInt()
            )
        ) {
            listOf(EdgeLocation.TOP)
        } else if (bottomRegion.contains(
                x.toInt(),
                y.toInt()
            )
        ) {
            listOf(EdgeLocation.BOTTOM)
        } else if (leftRegion.contains(
                x.toInt(),
                y.toInt()
            )
        ) {
            // In right-to-left layout the left edge is the end side.
            val direction: EdgeLocation = if (rtl) EdgeLocation.END else EdgeLocation.START
            listOf(EdgeLocation.LEFT, direction)
        } else if (rightRegion.contains(
                x.toInt(),
                y.toInt()
            )
        ) {
            val direction: EdgeLocation = if (rtl) EdgeLocation.START else EdgeLocation.END
            listOf(EdgeLocation.RIGHT, direction)
        } else {
            null
        }
    }

    private fun calculateAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        // Adding PI and then 180 degrees shifts the result by a full turn, so the % 360 leaves
        // atan2's angle in 0 to 360 with y flipped so up is positive: a straight upward drag gives
        // 90, a downward one 270.
        val rad = atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()).toFloat() + PI
        val r = 180.0
        return (rad * r / PI + r) % 360
    }

    private fun calculateDistance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt(
            (Math.pow((x2 - x1).toDouble(), 2.0).toFloat() + Math.pow(
                (y2 - y1).toDouble(),
                2.0
            ).toFloat()).toDouble()
        )
    }

    fun updateRect(rect: RectF, rtl: Boolean) {
        // RectF equality compares the four coordinates, so an equal rect with the same rtl keeps
        // the existing regions.
        if (this.rect == rect && this.rtl == rtl) {
            return
        }
        this.rect = rect
        this.rtl = rtl
        topRegion = TopEdgeRegion(rect)
        bottomRegion = BottomEdgeRegion(rect)
        leftRegion = LeftEdgeRegion(rect)
        rightRegion = RightEdgeRegion(rect)
    }

    /**
     * Angles are in degrees as returned by calculateAngle, 15 either side of straight up (90) and
     * straight down (270).
     */
    companion object {
        // Swipe up angle range, with tolerance
        private val UP_ANGLE_RANGE: ClosedFloatingPointRange<Double> = 75.0..105.0

        // Swipe down angle range, with tolerance
        private val DOWN_ANGLE_RANGE: ClosedFloatingPointRange<Double> =
            255.0..285.0
    }
}
