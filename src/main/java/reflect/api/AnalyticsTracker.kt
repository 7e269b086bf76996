package reflect.api

/**
 * Supertype of [Named]; declares no members of its own.
 */
public interface AnalyticsTracker
