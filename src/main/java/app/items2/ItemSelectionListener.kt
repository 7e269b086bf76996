/*
 * Reports a selected list position back to whoever listens for it.
 */
package app.items2

interface ItemSelectionListener {
    fun onItemSelected(indices: Int)
}
