/*
 * Declares callbacks for navigating to a named destination, showing a message, finishing, changing
 * a string flag with optional animation, and exchanging Bundles for extras, arguments, results and
 * saved state.
 */
package app.feature.offers;

import android.os.Bundle;

public interface NavigationCallbacks {
    void onNavigate(String destination);

    void onMessage(String message);

    void onExtras(Bundle extras);

    void onSaveBundle(Bundle outState);

    void onRestoreBundle(Bundle savedInstanceState);

    void onArguments(Bundle arguments);

    void onResultBundle(Bundle resultsBundle);

    void onFlagChanged(String newValue, boolean animate);

    void onFinish();
}
