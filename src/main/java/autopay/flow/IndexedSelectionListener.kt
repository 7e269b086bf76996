package autopay.flow

/**
 * Listener for actions on an item at a given index.
 *
 */
interface IndexedSelectionListener {
    /**
     * Both callbacks identify the row by its list position.
     */
    fun onItemSelected(index: Int)

    fun onItemRemoved(index: Int)
}
