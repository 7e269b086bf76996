/*
 * Callback contract reporting visibility changes and per-position item state changes.
 */
package app.state2

interface StateChangeListener {

    fun onVisibilityChanged(visible: Boolean)

    fun onItemStateChanged(pos: Int, state: Boolean)
}
