/*
 * Shows a Bundle or a text message, and hides its loader on request.
 */
package app.offers.contract;

import android.os.Bundle;

public interface TextBundleView {
    void showBundle(Bundle data);

    void hideLoader();

    void showMessage(String message);
}
