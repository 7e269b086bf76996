/*
 * Screen contract that the payment confirmation presenter drives. It covers list change notices by
 * position and count, step and button state, and navigation to web pages, activities, date
 * selection and the payment preview. It also covers dialogs, each built from a
 * ConfirmationDialogModel.
 */
package account;

import android.content.Intent;
import android.os.Bundle;

import app.dialog3.ConfirmationDialogModel;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.phase2.base.BaseView;

public interface PaymentConfirmView extends BaseView {
    /**
     * Range notices give a start position and an item count, so the adapter can update only the
     * affected rows instead of calling onDataChanged.
     */
    void onItemsInserted(int startPosition, int itemCount);

    void onItemsRemoved(int startPosition, int itemCount);

    void onItemChanged(int position);

    void onDataChanged();

    void scrollToPosition(int position);

    void showStep(int step);

    void openWebPage(String url, String title);

    void startActivity(Intent intent);

    void launchForResult(Intent intent, int requestCode);

    void showPaymentPreview(Bundle bundle);

    void openPaymentDateSelection(Bundle bundle);

    void popToPayBillHome();

    void enableContinueButton();

    void disableSubmitButton();

    void showWarningDialog(ConfirmationDialogModel confirmationDialogModel);

    void showErrorDialog(ConfirmationDialogModel confirmationDialogModel);

    void showNoBankAccountDialog(ConfirmationDialogModel confirmationDialogModel);

    void showAddBankDialog(ConfirmationDialogModel confirmationDialogModel);

    void showSuccessDialog(ConfirmationDialogModel confirmationDialogModel);

    void showSessionExpiredDialog(ConfirmationDialogModel confirmationDialogModel);

    void showRetryDialog(ConfirmationDialogModel confirmationDialogModel);

    void showNoticeDialog(ConfirmationDialogModel confirmationDialogModel);

    /**
     * Besides the dialog model, this also takes the Account concerned and a boxed Boolean flag, so
     * a caller may pass null for it.
     */
    void showUpdateAccountDialog(ConfirmationDialogModel confirmationDialogModel, Account account, Boolean isVerification);
}
