package listeners

/**
 * Told which row of a list (an account, card, document, filter or option) was selected.
 */
interface AccountSelectionListener {
    fun onItemSelected(position: Int)
}
