/*
 * Lets a presenter toggle a button, show an error by resource id, start an Intent for a result and
 * finish.
 */
package app.offers.contract;

import android.content.Intent;

public interface ConsentView {

    void setButtonEnabled(boolean enable);

    void showError(int resId);

    void startForResult(Intent intent, int code);

    void finishView();
}
