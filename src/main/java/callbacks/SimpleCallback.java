/*
 * Callback with one no-argument method, called when an operation finishes.
 */
package callbacks;

public interface SimpleCallback {

    void onDone();
}
