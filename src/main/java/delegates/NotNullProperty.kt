/*
 * Backs a delegated property with a nullable field, so reads throw IllegalStateException naming
 * the property until a value is first set.
 */
package delegates

import kotlin.properties.ReadWriteProperty as ReadWriteDelegate
import kotlin.reflect.KProperty as NamedProperty

internal class NotNullProperty<T: Any>: ReadWriteDelegate<Any?, T> {

    /**
     * Each delegate instance keeps its own value, and thisRef is never consulted.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: NamedProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    /**
     * A later set simply overwrites the earlier value.
     */
    override fun setValue(thisRef: Any?, property: NamedProperty<*>, value: T) {
        this.value = value
    }
}
