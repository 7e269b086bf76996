package app.welrovex.view;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * View interface for handling intent results.
 */
public interface IntentResultView extends VoidCallback {
    /**
     * Extract bundle from intent.
     * @param intent Source intent
     * @return Extracted bundle
     */
    Bundle extractBundle(Intent intent);

    /**
     * Save state to bundle.
     * @param outState Bundle to save to
     */
    void saveState(Bundle outState);

    /**
     * Launch an intent.
     * @param intent Intent to launch
     */
    void launchIntent(Intent intent);

    /**
     * Check if permission is granted.
     * @param permission Permission type
     * @return true if granted
     */
    boolean isPermissionGranted(int permission);

    /**
     * Finish the flow.
     */
    void finishFlow();
}
