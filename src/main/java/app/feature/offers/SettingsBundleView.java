/*
 * Declares a single restore call taking saved instance state, on top of VoidCallback.
 */
package app.feature.offers;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface SettingsBundleView extends VoidCallback {
    void restoreState(Bundle savedInstanceState);
}
