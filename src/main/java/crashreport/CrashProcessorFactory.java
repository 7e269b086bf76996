/*
 * Chooses the processor for a throwable: Xamarin or MAUI gets XamarinCrashProcessor when a Xamarin
 * stack trace can be extracted, and every other case gets JavaCrashProcessor.
 */
package crashreport;

import monitoring.ApplicationFramework;

public class CrashProcessorFactory {
    /**
     * Integer.MAX_VALUE leaves the line count effectively unbounded, so the character limits cap
     * the output.
     */
    private static final int MAX_STACK_TRACE_LINES = Integer.MAX_VALUE;

    public CrashProcessor createProcessor(Throwable throwable, ApplicationFramework platform) {
        CrashProcessor crashProcessor;
        if (platform == ApplicationFramework.XAMARIN || platform == ApplicationFramework.MAUI) {
            String xamarinStackTrace = XamarinStackTraceProcessor.extractStackTrace(throwable);
            if (xamarinStackTrace != null) {
                crashProcessor = new XamarinCrashProcessor(throwable, xamarinStackTrace,
                                                       MAX_STACK_TRACE_LINES);
                return crashProcessor;
            }
        }

        crashProcessor = new JavaCrashProcessor(throwable, MAX_STACK_TRACE_LINES);
        return crashProcessor;
    }
}
