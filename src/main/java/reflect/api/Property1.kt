package reflect.api

/**
 * Usage: `property.get(receiver)`.
 */
public interface Property1<T, out V> : Property<V>, (T) -> V {
    public val getter: Getter1<T, V>

    /**
     * The interface also extends (T) -> V, so instances take the receiver directly.
     */
    public fun get(receiver: T): V

    /**
     * Represents the getter of a 1-arity property.
     *
     * @param V the return type of this property and property getter.
     */
    public interface Getter1<T, out V> : FunctionInfo<V>, (T) -> V
}
