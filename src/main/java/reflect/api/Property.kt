package reflect.api

/**
 * Represents a property; the arity-specific kinds are [Property0], [Property1] and [Property2].
 */
public interface Property<out V> : Callable<V>
