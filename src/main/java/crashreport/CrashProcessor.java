/*
 * Turns a captured crash into CrashDetails through one process call.
 */
package crashreport;

public interface CrashProcessor {
    CrashDetails process();
}
