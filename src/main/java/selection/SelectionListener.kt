/*
 * Callback that reports the position of the item the user selected.
 */
package selection

interface SelectionListener {
    fun onSelected(position: Int)
}
