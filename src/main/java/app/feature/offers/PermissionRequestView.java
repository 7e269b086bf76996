/*
 * Declares, extending VoidCallback, how a screen shows a permission rationale or a denial marked
 * permanent or not, records whether permission was granted, restores state, opens settings, and
 * receives the platform's permission request results.
 */
package app.feature.offers;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface PermissionRequestView extends VoidCallback {

    void showPermissionRationale(String rationale);

    void showPermissionDenied(String message, boolean isPermanent);

    void setPermissionGranted(boolean granted);

    void restoreState(Bundle savedInstanceState);

    void onSettingsClicked();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


}
