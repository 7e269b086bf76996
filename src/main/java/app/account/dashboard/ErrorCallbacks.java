/*
 * Declares two callbacks: one receives an error message, the other reports its dismissal.
 */
package app.account.dashboard;

public interface ErrorCallbacks {
    void onErrorMessage(String message);

    void onErrorDismissed();
}
