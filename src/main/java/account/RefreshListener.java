/*
 * Callbacks that mark the start and the end of a refresh.
 */
package account;

public interface RefreshListener {
    void onRefreshStarted();

    void onRefreshFinished();
}
