/*
 * Declares the callbacks for linking and saving a bank on top of BaseView. Many methods show or
 * hide a bank form, progress, success, failure, retry and messages. Three outgoing requests are
 * built from the imported types: a bank account id, the cards for a bank, and saving a customer
 * bank. Navigation goes out through startBankIntent with a request code, and incoming Intents go
 * to handleBankIntent. restoreBankState takes a bank name alongside the saved Bundle.
 */
package app.bank.ui;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest;

public interface YodleeBankView extends BaseView {
    void showBankError();

    void requestBankAccountId(BankAccountIdRequest bankAccountIdRequest);

    void requestCardsForBank(AllCardsRequestBody allCardsRequestBody);

    void showBankForm();

    void showBankSuccess();

    void showBankConfirm();

    void showBankFailure();

    void handleBankIntent(Intent data);

    void restoreBankState(String bankName, Bundle savedInstanceState);

    void hideBankForm();

    void clearBankForm();

    void showBankWarning();

    void requestSaveBank(SaveCustomerBankRequest saveCustomerBankRequest);

    void showBankProgress();

    void showBankNameError(String nameError);

    void hideBankProgress();

    void showBankRetry();

    void showBankStatus(String status);

    void showBankTitle(String bankName);

    void showBankEmpty();

    void startBankIntent(Intent intent, int requestCode);

    void showBankNext();

    void showBankMessage(String activationMsg);

    void showBankHelp();

    void showBankSaved();

    void showBankDone();

    void showBankBack();
}
