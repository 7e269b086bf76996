package monitoring;

/**
 * How the app was instrumented; the presets use the plain flavor.
 */
public enum InstrumentationFlavor {
    PLAIN
}
