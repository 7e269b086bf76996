package app.callback3

/**
 * Single callback for a content refresh request.
 */
interface RefreshListener {

    /**
     * Call to refresh content
     */
    fun onRefresh()

}
