/*
 * Processes an Intent that is handed to it.
 */
package statement;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
