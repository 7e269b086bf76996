package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * Result view interface for displaying verification results.
 */
public interface ResultView extends VoidCallback {
    /**
     * Restore view state from saved state.
     * @param savedState Saved state bundle
     */
    void restoreState(Bundle savedState);

    /**
     * Display verification result.
     */
    void showResult();
}
