package app.welrovex.view;

import android.os.Bundle;

/**
 * Back navigation view interface for handling back presses.
 */
public interface BackNavigationView {
    /**
     * Restore view state from saved state.
     * @param savedInstanceState Saved instance bundle
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * Save view state to bundle.
     * @param outState Bundle to save to
     */
    void saveState(Bundle outState);

    /**
     * Show exit confirmation dialog.
     */
    void showExitDialog();

    /**
     * Show message to user.
     * @param message Message text
     * @param handle Whether to handle the message
     */
    void showMessage(String message, boolean handle);

    /**
     * Handle back press action.
     */
    void onBackPressed();

    /**
     * Handle arguments from bundle.
     * @param bundle Arguments bundle
     */
    void handleArguments(Bundle bundle);
}
