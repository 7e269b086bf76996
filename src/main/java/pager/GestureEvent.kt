/*
 * Closed set of pager gestures: an edge tap, a directional swipe, or a hold press or release.
 */
package pager

import eo.EdgeLocation
import eo.SwipeDirection

sealed class GestureEvent {
    data class Tap(val location: EdgeLocation) : GestureEvent()
    data class Swipe(val direction: SwipeDirection) : GestureEvent()
    data class Hold(val action: HoldAction) : GestureEvent() {
        enum class HoldAction {
            PRESS, RELEASE
        }
    }
}
