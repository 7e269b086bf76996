/*
 * Declares callbacks, most taking a Bundle, for moving state into and out of bundles, showing and
 * hiding progress, showing messages and error codes, setting or leaving a step, and closing a
 * dialog. No call order is enforced here.
 */
package app.contract;

import android.os.Bundle;

public interface FlowCallbacks {
    void showProgress();

    void restoreState(Bundle bundle);

    void persistState(Bundle bundle, boolean flag);

    void handleArguments(Bundle bundle);

    void populateFields(Bundle bundle);

    void applyDefaults(Bundle bundle);

    void showMessage(String message);

    void readFromBundle(Bundle bundle);

    void writeToBundle(Bundle bundle);

    void clearInputs();

    void showErrorCode(int code);

    void onBundleReady(Bundle bundle);

    void hideProgress();

    void onBundleError(Bundle bundle);

    void setStep(int step);

    void goBack();

    void dismissDialog();
}
