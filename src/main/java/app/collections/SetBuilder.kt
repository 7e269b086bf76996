/*
 * A mutable set that keeps its elements as the keys of a MapBuilder and forwards size, lookup,
 * insertion, removal and iteration to it. build() finalizes that map and returns this same
 * instance typed as Set. Java serialization is refused until the backing map is read-only.
 */
package app.collections

import java.io.NotSerializableException
import java.io.Serializable

internal class SetBuilder<E>(
    private val backing: MapBuilder<E, *>,
) : AbstractMutableSet<E>(), Serializable {

    constructor() : this(MapBuilder<E, Nothing>())

    constructor(capacity: Int) : this(MapBuilder<E, Nothing>(capacity))

    override val size: Int
        get() = backing.size

    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // Checking up front applies the mutability rule even to an empty collection, which the
        // inherited loop would never pass to add; removeAll and retainAll do the same.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean = backing.containsKey(element)

    fun build(): Set<E> {
        backing.build()
        return this
    }

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    private fun writeReplace(): Any {
        if (!backing.isReadOnly()) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return SerializedCollection(this, 1)
    }
}
