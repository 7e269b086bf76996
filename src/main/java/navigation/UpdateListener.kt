/*
 * A single callback signalling that an update has occurred.
 */
package navigation

interface UpdateListener {
    fun onUpdate()
}
