package reflect.api

/**
 * Represents an element that can carry annotations.
 */
public interface Annotated
