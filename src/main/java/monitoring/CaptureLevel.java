package monitoring;

/**
 * Capture levels together with their JavaScript values.
 */

public enum CaptureLevel {

    /**
     * Each javaScriptValue equals the constant's ordinal: 0, 1 and 2 in declaration order.
     */
    OFF(0),
    PERFORMANCE(1),
    USER_BEHAVIOR(2);

    private final int javaScriptValue;

    CaptureLevel(int javaScriptValue) {
        this.javaScriptValue = javaScriptValue;
    }
}
