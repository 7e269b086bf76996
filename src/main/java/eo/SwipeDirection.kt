package eo

/**
 * The direction of a vertical swipe on a pager.
 */
enum class SwipeDirection {
    UP,
    DOWN
}
