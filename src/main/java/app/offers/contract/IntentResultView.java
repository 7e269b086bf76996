/*
 * Receives a returned Intent and a result code through two separate callbacks.
 */
package app.offers.contract;

import android.content.Intent;

public interface IntentResultView {
    void handleIntent(Intent data);

    void handleResultCode(int resultCode);
}
