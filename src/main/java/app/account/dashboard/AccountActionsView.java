/*
 * Declares, on top of BaseView, what a screen implements for choice, error and confirmation
 * dialogs, messages, a bank selector, status and month counts, range selection, enabling an action
 * and starting an activity for a result. It holds no state and fixes no call order, so each
 * implementer decides how these calls map onto its own UI.
 */
package app.account.dashboard;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;

public interface AccountActionsView extends BaseView {
    void showDialogChoice(DialogUtil.OnDialogActionListener listener);

    void showConfirmation();

    void showMessage(String message, String title);

    void showBankSelector(ConfirmDialog dialog);

    void showDialogError(DialogUtil.OnDialogActionListener listener);

    void showStatusRes(int statusRes);

    void showCounts(int selectedMonth, int totalMonths);

    void showError();

    void hideLoader();

    void showRange(int start, int count);

    void setVisible(Boolean visible);

    void updateSelection(int start, int count);

    void setActionEnabled(boolean enabled);

    void onActionClicked();

    void startActivityForResult4(Intent intent, int requestCode);
}
