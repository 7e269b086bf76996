/*
 * Builds CrashDetails from an extracted Xamarin stack trace and falls back to the Java processor
 * for the same throwable when that fails.
 */
package crashreport;

import agent.AgentConfig;

import utils.Utility;

class XamarinCrashProcessor implements CrashProcessor {
    private static final String TAG = AgentConfig.LOG_TAG_PREFIX + "SafeXamarinCrashProcessor";

    private final Throwable throwable;
    private final String xamarinStackTrace;
    private final int maxLines;

    public XamarinCrashProcessor(Throwable throwable, String xamarinStackTrace, int maxLines) {
        this.throwable = throwable;
        this.xamarinStackTrace = xamarinStackTrace;
        this.maxLines = maxLines;
    }

    @Override
    public CrashDetails process() {
        // Any Exception is swallowed and logged only when AgentConfig.DEBUG is set; the fallback
        // reuses maxLines with the Java processor's default character limits.
        try {
            return new XamarinStackTraceProcessor(xamarinStackTrace, maxLines).process();
        } catch (Exception e) {
            if (AgentConfig.DEBUG) {
                Utility.log(TAG, "invalid Xamarin crash", e);
            }
        }

        // Fall back to the plain Java stack trace when the Xamarin one can't be processed
        return new JavaCrashProcessor(throwable, maxLines).process();
    }
}
