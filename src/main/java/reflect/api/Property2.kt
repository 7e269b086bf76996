package reflect.api

/**
 * Usage: `property.get(receiver, arg)`.
 */
public interface Property2<D, E, out V> : Property<V>, (D, E) -> V {
    public val getter: Getter2<D, E, V>

    /**
     * Takes d then e; instances are also (D, E) -> V functions.
     */
    public fun get(d: D, e: E): V

    /**
     * Represents the getter of a 2-arity property.
     *
     * @param V the return type of this property and property getter.
     */
    public interface Getter2<D, E, out V> : FunctionInfo<V>, (D, E) -> V
}
