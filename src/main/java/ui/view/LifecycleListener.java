/*
 * Callback for saving state into a Bundle and for show and hide events.
 */
package ui.view;

import android.os.Bundle;

public interface LifecycleListener {

    void onSaveState(Bundle outState);

    void onShown();

    void onHidden();
}
