package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * Extras view interface for additional functionality.
 */
public interface ExtrasView extends VoidCallback {
    /**
     * Restore view state from saved state.
     * @param savedInstanceState Saved instance bundle
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * Show empty state.
     */
    void showEmptyState();
}
