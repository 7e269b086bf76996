/*
 * Extends VoidCallback with one progress display method and nothing else.
 */
package app.bank.ui;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface ProgressView extends VoidCallback {
    void showProgress();
}
