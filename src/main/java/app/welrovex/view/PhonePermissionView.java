package app.welrovex.view;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * Permission view for handling phone call permissions.
 */
public interface PhonePermissionView extends VoidCallback {
    /**
     * Launch an intent.
     * @param intent Intent to launch
     */
    void launchIntent(Intent intent);

    /**
     * Display that permission has been denied.
     */
    void showPermissionDenied();

    /**
     * Check if permission has been granted.
     * @return true if permission granted
     */
    boolean hasPermission();

    /**
     * Handle activity result.
     * @param requestCode The request code
     * @param resultCode The result code
     * @param data The result data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Handle permissions result.
     * @param requestCode The request code
     * @param permissions Array of permissions
     * @param grantResults Array of grant results
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
