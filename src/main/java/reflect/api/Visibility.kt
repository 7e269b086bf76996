package reflect.api

/**
 * Denotes the possible visibility modifiers of a Kotlin definition.
 */
public enum class Visibility {
    /**
     * `public` modifier.
     */
    PUBLIC,

    /**
     * `protected` modifier.
     */
    PROTECTED,

    /**
     * `internal` modifier.
     */
    INTERNAL,

    /**
     * `private` modifier.
     */
    PRIVATE
}
