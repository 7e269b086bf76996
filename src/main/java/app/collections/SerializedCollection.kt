package app.collections

import java.io.Serializable

/**
 * What a built collection is written as by Java serialization: its elements, and a tag saying
 * which kind it was (0 list, 1 set). Reading it back gives a read-only list or set.
 */
internal class SerializedCollection(collection: Collection<*>, private val tag: Int) : Serializable {

    private val elements: ArrayList<Any?> = ArrayList(collection)

    private fun readResolve(): Any =
        if (tag == 1) LinkedHashSet(elements) else ArrayList(elements)

    companion object {
        private const val serialVersionUID = 0L
    }
}
