/*
 * Factory for a property delegate that throws if read before it is set.
 */
package delegates

import kotlin.properties.ReadWriteProperty as ReadWriteDelegate

object Delegates {

    fun <T: Any> notNull(): ReadWriteDelegate<Any?, T> = NotNullProperty()
}
