package eo

/**
 * Where on a pager a touch landed: one of the four edges, or the reading-direction start or end
 * (the left edge is START left to right and END right to left).
 */
enum class EdgeLocation {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    START,
    END
}
