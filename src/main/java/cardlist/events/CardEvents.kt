/*
 * Callback pair that reports an item removed or added, by list position.
 */
package cardlist.events

interface CardEvents {
    fun onItemRemoved(
        position: Int
    )

    fun onItemAdded(
        position: Int
    )
}
