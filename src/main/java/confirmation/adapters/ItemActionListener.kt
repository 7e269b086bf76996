package confirmation.adapters

/**
 * Listener for confirmation adapter actions.
 *
 */
interface ItemActionListener {
    /**
     * Carries no item or position, so implementers cannot tell which row triggered it.
     */
    fun onItemAction()
}
