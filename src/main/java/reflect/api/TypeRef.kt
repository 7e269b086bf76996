package reflect.api

/**
 * Represents a type, as returned by [Callable.returnType].
 */
public interface TypeRef
