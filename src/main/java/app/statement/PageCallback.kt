/*
 * Listener contract that receives a selected page position and refresh requests.
 */
package app.statement

interface PageCallback {
    fun onPageSelected(position: Int)
    fun onRefresh()
}
