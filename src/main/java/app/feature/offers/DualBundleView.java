/*
 * Declares loader control and a restore call that takes both saved instance state and an arguments
 * Bundle.
 */
package app.feature.offers;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface DualBundleView extends VoidCallback {
    void hideLoader();

    void setLoading(boolean isLoading);

    void restoreState(Bundle savedInstanceState, Bundle args);
}
