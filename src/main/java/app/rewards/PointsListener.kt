/*
 * Passes a selected points amount, as an Int, to the listener.
 */
package app.rewards

interface PointsListener {
    fun onPointsSelected(pointsUserEnoughFor: Int)
}
