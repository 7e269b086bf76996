/*
 * Callback contract reporting granted permissions and grant results per request code.
 */
package app.offer.map;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface PermissionView extends VoidCallback {
    void onPermissionsGranted();

    void onPermissionsResult(int requestCode, final int[] grantResults);
}
