/*
 * Receives a Bundle to display and hides its loading indicator on request.
 */
package app.offers.contract;

import android.os.Bundle;

public interface BundleView {
    void showBundle(Bundle bundle);

    void hideLoader();
}
