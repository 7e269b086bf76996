/*
 * Declares what a bank-accounts screen must offer on top of BaseView. It covers display states
 * (loading, list, empty, errors, dialogs), switches that enable actions or show them, and outgoing
 * requests built from the imported request-body types. Several methods take a listener
 * (ValueListener, RemoveAccountListener or DialogUtil.OnDialogActionListener). The outcome of that
 * dialog or removal then reaches the caller through the callback, since each method here returns
 * void.
 */
package app.bank.ui;

import android.content.Intent;

import app.dialog3.ConfirmationDialogModel;
import app.ui.listener.RemoveAccountListener;
import app.ui.listener.ValueListener;
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest;
import com.raldevan.base.models.body.yodlee.RemoveBankRequest;
import com.raldevan.base.models.body.yodlee.SetPrimaryBankRequest;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.DialogUtil;
import bankdetailmodel.BankAccountItem;

public interface BankAccountsView extends BaseView {

    void showAccounts();

    void showAccountsError(String message);

    void hideProgress();

    void showAccountName(String name);

    void showAccountLoading();

    void showEmptyAccounts();

    /**
     * The ValueListener passed with the dialog model is how the chosen option gets back to the
     * caller.
     */
    void showPaymentOptions(ConfirmationDialogModel cardDetailsListItem,
                            ValueListener valueListener);

    void showAddBankScreen();

    void showConfirmDialog();

    void handleNewIntent(Intent data);

    void showBankError(String reasonCode);

    void showAccountLinked();

    void showLinkResult(RemoveAccountListener removeAccountListener);

    void showRemoveConfirm();

    void requestAllCards(AllCardsRequestBody allCardsRequestBody);

    /**
     * Has the same parameters as startActivityIntent, so which of the two a caller uses only
     * matters through the implementer's behaviour.
     */
    void startActivityForResultIntent(Intent intent, int code);

    void showNoBanks();

    void showMessage(String string);

    void setSelectedIndex(int position);

    /**
     * Sets both flags in one call, so the add and set-primary actions cannot be updated out of
     * step with each other.
     */
    void setActionsEnabled(boolean addAccountEnabled, boolean setPrimaryEnabled);

    void requestSetPrimaryBank(SetPrimaryBankRequest setPrimaryBankRequest);

    void startActivityIntent(Intent intent, int code);

    void showAccountsLoading();

    void showAccount(BankAccountItem accountData);

    void requestRemoveBank(RemoveBankRequest removeBankRequest);

    void setPrimaryVisibleEnabled(boolean enabled);

    void setRemoveVisibleEnabled(boolean enabled);

    void showSetPrimaryDone();

    void requestBankAccountId(BankAccountIdRequest bankAccountIdRequest);

    void fetchBankDetails(String bankName, DialogUtil.OnDialogActionListener listener);

    void setAddAccountEnabled(boolean enabled);

    void setBankPosition(int bankIndex);

    void showBankDetails(DialogUtil.OnDialogActionListener listener);

    void fetchPrimaryBank(String bankName, DialogUtil.OnDialogActionListener listener);

    void showEmptyMessage();
}
