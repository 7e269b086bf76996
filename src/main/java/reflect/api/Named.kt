package reflect.api

/**
 * Represents anything that can be identified with a name.
 */
public interface Named<out T> : AnalyticsTracker, Annotated {
    /**
     * Same signature as Callable.name, so a class implementing both needs one property.
     */
    public val name: String
}
