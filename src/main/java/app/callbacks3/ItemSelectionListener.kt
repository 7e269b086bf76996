/*
 * Callback for a list, reporting which position the user selected or removed.
 */
package app.callbacks3

interface ItemSelectionListener {
    fun onItemSelected(position: Int)
    fun onItemRemoved(position: Int)
}
