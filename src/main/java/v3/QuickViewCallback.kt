package v3

/**
 * Requests from the quick view to its host's low-bandwidth banner.
 */
interface QuickViewCallback {
    fun onHideRequest()

    fun onSlideDownRequest()
}
