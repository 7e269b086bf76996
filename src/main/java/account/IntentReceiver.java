/*
 * Takes an Intent that is handed to it for processing.
 */
package account;

import android.content.Intent;

public interface IntentReceiver {
    void handleIntent(Intent intent);
}
