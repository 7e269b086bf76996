/*
 * Declares display and navigation callbacks for a list of banks, given as common.result.ListItem
 * entries, on top of BaseView. Three separate methods take an incoming Intent (handleBankIntent,
 * handleNewIntent, handleIntentResult), and startBankActivity pairs an outgoing Intent with a
 * request code.
 */
package app.bank.ui;

import android.content.Intent;

import app.dialog3.ConfirmationDialogModel;
import app.ui.listener.ValueListener;
import com.raldevan.mobile.phase2.base.BaseView;
import common.result.ListItem;

import java.util.List;

public interface BankListView extends BaseView {
    void showBankLoading();

    void showBanks(List<ListItem> items);

    void showBankEmpty();

    void showBankLabel(String label);

    void handleBankIntent(Intent data);

    void showBankName(String name);

    void startBankActivity(Intent intent, int requestCode);

    void showBankOptions(ConfirmationDialogModel model, ValueListener listener);

    void showBankList();

    void setBankPosition(int position);

    void fetchCustomerBankAccounts();

    void handleNewIntent(Intent data);

    void handleIntentResult(Intent data);
}
