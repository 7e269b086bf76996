package crashreport;

/**
 * What a CrashProcessor extracts from a crash: the exception class, its one-line description and
 * the stack trace text.
 */
public class CrashDetails {
    private final String className;
    private final String exceptionFragment;
    private final String stackTrace;
    private final CrashType crashType;

    public CrashDetails(String className, String exceptionFragment, String stackTrace,
                        CrashType crashType) {
        this.className = className;
        this.exceptionFragment = exceptionFragment;
        this.stackTrace = stackTrace;
        this.crashType = crashType;
    }
}
