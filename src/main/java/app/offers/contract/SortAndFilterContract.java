/*
 * A VoidCallback for a sort-and-filter flow that handles activity results and shows an offer
 * Bundle, an empty or success state, or finishes.
 */
package app.offers.contract;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface SortAndFilterContract extends VoidCallback {
    void handleResultCodes(int requestCode, int resultCode);

    void showOffer(Bundle data);

    void showEmpty();

    void showSuccess();

    void finishView();

    /**
     * Takes resultCode before requestCode, the reverse of handleResultCodes.
     */
    void handleActivityResult(int resultCode, int requestCode, Intent data);
}
