package reflect.api

/**
 *
 * Usage: `property.get()`.
 */
public interface Property0<out V> : Property<V>, () -> V {
    public val getter: Getter0<V>

    /**
     * The interface also extends () -> V, so instances can be invoked directly.
     */
    public fun get(): V

    /**
     * Represents the getter of a 0-arity property.
     *
     * @param V the return type of this property and property getter.
     * @see Property0
     *
     */
    public interface Getter0<out V> : FunctionInfo<V>, () -> V
}
