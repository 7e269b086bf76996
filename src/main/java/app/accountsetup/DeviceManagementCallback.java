/*
 * Turns an activity result into LifecycleListener calls. A cancelled result code hides and any
 * other code shows, while returned extras are handed to onSaveState, and a missing bundle is
 * treated like a hide.
 */
package app.accountsetup;

import android.app.Activity;
import android.content.Intent;

import app.logging.DebugLogger;
import ui.view.ActivityResultListener;
import ui.view.LifecycleListener;

public class DeviceManagementCallback implements ActivityResultListener {
    private LifecycleListener view;

    public DeviceManagementCallback(LifecycleListener listener) {
        this.view = listener;
    }

    @Override
    public void onResultCode(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            view.onHidden();
        } else {
            view.onShown();
        }
    }

    @Override
    public void onIntentResult(Intent data) {
        // data must not be null, because getExtras is called on it directly.
        if (data.getExtras() != null) {
            view.onSaveState(data.getExtras());
        } else {
            DebugLogger.logDebug("DeviceManagementPresenter", "This should not be the case ");
            view.onHidden();
        }
    }
}
