/*
 * View contract extending VoidCallback: it loads state from a Bundle and is given results, counts,
 * statuses, an empty state and error messages.
 */
package ui.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface BankAccountInfoView extends VoidCallback {

    void loadState(Bundle bundle);

    void showResult(int resultCode, int requestCode, String merchantName);

    void showCount(int count);

    void showEmpty();

    void showStatus(int status);

    void showMessage(String errorMsg, int status);
}
