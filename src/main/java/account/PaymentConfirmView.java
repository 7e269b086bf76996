package account;

import android.content.Intent;
import android.os.Bundle;

import app.dialog3.ConfirmationDialogModel;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.phase2.base.BaseView;

/**
 * View contract for payment confirmation; each dialog kind takes its own ConfirmationDialogModel.
 */
public interface PaymentConfirmView extends BaseView {
    void setStatusIcon(int rescue);
    void showTitle(int labelId);
    void showProgress();
    void hideProgress();
    /**
     * Progress is given as a current value and a maximum value.
     */
    void setProgress(int currentProgress, int maxProgress);
    void showConfirmationDialog(ConfirmationDialogModel confirmationDialogModel);
    void showErrorDialog(ConfirmationDialogModel confirmationDialogModel);
    void showInfoDialog(ConfirmationDialogModel confirmationDialogModel);
    void showRetryDialog(ConfirmationDialogModel confirmationDialogModel);
    void showWarningDialog(ConfirmationDialogModel confirmationDialogModel);
    void showCancelDialog(ConfirmationDialogModel confirmationDialogModel);
    void showTimeoutDialog(ConfirmationDialogModel confirmationDialogModel);
    void showAlertDialog(ConfirmationDialogModel confirmationDialogModel);
    /**
     * isSaved is a boxed Boolean, so it can be null as well as true or false.
     */
    void showAccountDialog(ConfirmationDialogModel confirmationDialogModel, Account account, Boolean isSaved);
    void dismissDialog();
    void showPaymentSuccess(Bundle bundle);
    void showPaymentDetails(Bundle bundle);
    void showErrorMessage(int errorMessage);
    /**
     * Takes a general padding and a separate top padding.
     */
    void setPadding(int padding, int topPadding);
    void clearError();
    void startActivityForResult(Intent intent, int requestCode);
    void startActivity(Intent intent);
    /**
     * Account name and account number are passed as separate strings.
     */
    void setAccountInfo(String accountName, String accountNumber);
}
