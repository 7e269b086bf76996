/*
 * Declares a single no-argument refresh hook for implementers to supply.
 */
package app.ui.base3

interface Refreshable {
    fun onRefresh()
}
