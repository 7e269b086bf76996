/*
 * Declares three refresh callbacks: the request, its completion and its failure.
 */
package app.feature.offers;

public interface ScreenRefreshListener {

    void onRefresh();

    void onRefreshComplete();

    void onRefreshFailed();
}
