/*
 * Callback contract that reports a selected card by its integer position.
 */
package app.ui.callback

interface PositionListener {
    fun onCardSelected(position: Int)
}
