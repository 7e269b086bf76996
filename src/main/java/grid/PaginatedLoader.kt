/*
 * Runs page-by-page loading as a small state machine: requestLoad sets LOADING and hands
 * currentPage to the subclass's loadPage, and the subclass later reports back with markLoaded,
 * markError or markComplete. Error and complete also fire their optional callbacks, and reset
 * restarts at page 1.
 */
package grid

import app.loadstate.LoadState

abstract class PaginatedLoader {
    val firstPage: Int
        get() = 1
    var currentPage: Int = firstPage
        private set

    var state: LoadState? = null
        private set
    private var onCompleteCallback: Runnable? = null
    private var onErrorCallback: Runnable? = null

    fun markError() {
        state = LoadState.ERROR
        onErrorCallback?.run()
    }

    fun markLoaded() {
        // Only a LOADING state advances the page, so a repeated markLoaded cannot skip a page.
        if (state === LoadState.LOADING) {
            state = LoadState.LOADED
            currentPage++
        }
    }

    fun markComplete() {
        state = LoadState.COMPLETE
        onCompleteCallback?.run()
    }

    fun reset() {
        currentPage = firstPage
        requestLoad()
    }

    fun requestLoad() {
        state = LoadState.LOADING
        // State is set before loadPage, so a loadPage that reports back at once still finds
        // LOADING.
        loadPage(currentPage)
    }

    fun setOnCompleteCallback(callback: Runnable?) {
        onCompleteCallback = callback
    }

    fun setOnErrorCallback(callback: Runnable?) {
        onErrorCallback = callback
    }

    abstract fun loadPage(page: Int)
}
