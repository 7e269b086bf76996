/*
 * Declares a single callback that receives an Intent for the implementer to handle.
 */
package app.account.dashboard;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent data);
}
