/*
 * A single callback asking the implementer to refresh its content.
 */
package navigation

interface RefreshListener {
    fun onRefresh()
}
