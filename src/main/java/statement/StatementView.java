/*
 * Callbacks for a statement screen: error, empty and progress states, plus intent handling.
 */
package statement;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface StatementView extends VoidCallback {
    void showError();
    void showEmpty();
    void hideProgress();
    void handleIntent(Intent intent);
}
