/*
 * Accepts a thread's crash and sends reports of name, fragment, hash and trace.
 */
package crashreport;

public interface ReportSink {
    void reportCrash(Thread thread, Throwable crash);
    void sendReport(String exceptionName, String exceptionFragment, String traceHash, String stackTrace);
}
