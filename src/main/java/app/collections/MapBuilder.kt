package app.collections

/**
 * The key store behind SetBuilder: an insertion-ordered map that can be frozen with build(), after
 * which every change throws UnsupportedOperationException.
 */
internal class MapBuilder<K, V>(initialCapacity: Int = 8) {

    private val map = LinkedHashMap<K, V?>(initialCapacity)
    private var readOnly = false

    val size: Int
        get() = map.size

    fun isEmpty(): Boolean = map.isEmpty()

    fun containsKey(key: K): Boolean = map.containsKey(key)

    /**
     * Adds the key; returns its index, or a negative number when it was already there.
     */
    fun addKey(key: K): Int {
        checkIsMutable()
        if (map.containsKey(key)) {
            return -map.keys.indexOf(key) - 1
        }
        map[key] = null
        return map.size - 1
    }

    /**
     * Removes the key; returns its former index, or -1 when it was not there.
     */
    fun removeKey(key: K): Int {
        checkIsMutable()
        val index = map.keys.indexOf(key)
        if (index >= 0) {
            map.remove(key)
        }
        return index
    }

    fun clear() {
        checkIsMutable()
        map.clear()
    }

    fun build(): Map<K, V?> {
        checkIsMutable()
        readOnly = true
        return map
    }

    fun isReadOnly(): Boolean = readOnly

    fun checkIsMutable() {
        if (readOnly) throw UnsupportedOperationException()
    }

    fun keysIterator(): MutableIterator<K> = object : MutableIterator<K> {
        private val keys = map.keys.iterator()
        override fun hasNext(): Boolean = keys.hasNext()
        override fun next(): K = keys.next()
        override fun remove() {
            checkIsMutable()
            keys.remove()
        }
    }
}
