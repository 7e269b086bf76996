package crashreport;

/**
 * Reads the managed (.NET) stack trace that a Xamarin or MAUI app carries in the message of the
 * Java throwable wrapping it ("Type: message" followed by "  at ..." frames).
 */
class XamarinStackTraceProcessor {
    private static final String FRAME_PREFIX = "  at ";

    private final String stackTrace;
    private final int maxLines;

    XamarinStackTraceProcessor(String stackTrace, int maxLines) {
        this.stackTrace = stackTrace;
        this.maxLines = maxLines;
    }

    /**
     * The managed trace of the throwable, or null when its message carries none.
     */
    static String extractStackTrace(Throwable throwable) {
        String message = throwable.getMessage();
        if (message == null || !message.contains("\n" + FRAME_PREFIX)) {
            return null;
        }
        return message;
    }

    /**
     * The first line names the exception ("Type: message"); the trace keeps at most maxLines lines.
     */
    CrashDetails process() {
        String[] lines = stackTrace.split("\n");
        String firstLine = lines[0].trim();
        int colon = firstLine.indexOf(':');
        String className = colon > 0 ? firstLine.substring(0, colon) : firstLine;
        if (className.isEmpty()) {
            throw new IllegalArgumentException("no exception type in the Xamarin trace");
        }
        StringBuilder trace = new StringBuilder();
        for (int i = 0; i < lines.length && i < maxLines; i++) {
            if (i > 0) {
                trace.append('\n');
            }
            trace.append(lines[i]);
        }
        return new CrashDetails(className, firstLine, trace.toString().trim(), CrashType.XAMARIN);
    }
}
