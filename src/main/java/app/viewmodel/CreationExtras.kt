/*
 * Abstract typed key-value store: values sit in the extras map under Key objects, and each
 * subclass defines typed lookup through get.
 */
package app.viewmodel

abstract class CreationExtras internal constructor() {
    /** Key for indexing values in [CreationExtras] */
    interface Key<T>

    /**
     * Empty returns null for every key, whatever the map holds.
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>) = null
    }

    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()
    abstract operator fun <T> get(key: Key<T>): T?
}
