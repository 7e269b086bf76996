/*
 * Declares a single callback that receives the index of the selected page.
 */
package app.ui.listeners

interface PageSelectionListener {
    fun onPageSelected(position: Int)
}
