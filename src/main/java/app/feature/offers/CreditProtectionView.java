/*
 * Declares, extending VoidCallback, how a credit protection screen shows loading, an amount, step
 * progress, a summary with offer and limit counts, and a confirmation with a request code, updates
 * status, restores a Bundle and reacts to continue.
 */
package app.feature.offers;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface CreditProtectionView extends VoidCallback {
    void showLoader();

    void showAmount(Integer amount);

    void setProgress(int step);

    void showSummary(String title, String subtitle, String body,
                     int offerCount, int eligibleCount,
                     int usedLimit, int remainingLimit);

    void showConfirmation(String title, String body, boolean dismissable, int requestCode);

    void updateStatus(int status, boolean success);

    void restoreState(Bundle state);

    void onContinueClicked();
}
