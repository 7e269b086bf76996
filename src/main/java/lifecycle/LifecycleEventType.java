/*
 * Lifecycle stages in the order ON_CREATE, ON_START, ON_RESUME, usable as event types.
 */
package lifecycle;

public enum LifecycleEventType {
    ON_CREATE,
    ON_START,
    ON_RESUME
}
