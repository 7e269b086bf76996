package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * Screen state view interface for managing screen UI state.
 */
public interface ScreenStateView extends VoidCallback {
    /**
     * Restore view state from saved state.
     * @param savedInstance Saved instance bundle
     */
    void restoreState(Bundle savedInstance);

    /**
     * Handle permissions result.
     * @param requestCode The request code
     * @param permissions Array of permissions
     * @param grantResults Array of grant results
     */
    void onPermissionsResult(int requestCode,
                             String[] permissions,
                             int[] grantResults);

    /**
     * Display title from string resource.
     * @param resId String resource ID
     */
    void showTitle(int resId);

    /**
     * Display title text.
     * @param title Title text
     */
    void showTitleText(String title);

    /**
     * Display error message from resource.
     * @param resId String resource ID
     */
    void showError(int resId);

    /**
     * Set loading state.
     * @param accepted Whether in loading state
     */
    void setLoading(boolean accepted);

    /**
     * Display message from resource.
     * @param resId String resource ID
     */
    void showMessageRes(int resId);

    /**
     * Display text.
     * @param text Text to display
     */
    void showText(String text);
}
