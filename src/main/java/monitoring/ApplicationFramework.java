package monitoring;

/**
 * The cross-platform frameworks whose crashes carry their own managed stack trace.
 */
public enum ApplicationFramework {
    XAMARIN,
    MAUI
}
