package crashreport;

/**
 * Which runtime a crash report describes.
 */
public enum CrashType {
    JAVA,
    XAMARIN
}
