package app.settings.contract;

import android.app.Application;
import android.content.Intent;

/**
 * Picks the settings screen from the intent that opened the host.
 */
public interface NavigationContract {

    void handleNavigationIntent(Application application, Intent intent);
}
