package app.welrovex.view;

import android.content.Intent;

/**
 * Permission check interface for runtime permissions.
 */
public interface PermissionCheck {
    /**
     * Request permission from user.
     */
    void requestPermission();

    /**
     * Check if permission is granted.
     * @param value Permission type
     * @return true if granted
     */
    boolean isPermissionGranted(int value);

    /**
     * Launch an intent.
     * @param intent Intent to launch
     */
    void launchIntent(Intent intent);
}
