package app.welrovex.view;

import android.os.Bundle;

/**
 * Progress view interface for showing loading state.
 */
public interface ProgressView {
    /**
     * Show loading indicator.
     */
    void showLoading();

    /**
     * Hide loading indicator.
     */
    void hideLoading();

    /**
     * Restore view state from saved state.
     * @param savedState Saved state bundle
     */
    void restoreState(Bundle savedState);

    /**
     * Cancel the operation.
     */
    void cancel();
}
