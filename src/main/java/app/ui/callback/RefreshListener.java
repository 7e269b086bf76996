/*
 * Single-method callback; implementers react through onRefresh3, which takes no arguments.
 */
package app.ui.callback;

public interface RefreshListener {
    void onRefresh3();
}
