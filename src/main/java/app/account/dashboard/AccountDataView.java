/*
 * Declares, extending VoidCallback, the callbacks through which a screen shows accounts, card
 * details, transactions, device information and a customer's bank list, plus hooks for loaders,
 * step progress, retries, errors and state restoration. Implementers also supply card list items
 * and build a BiometricManager from an Application; the interface keeps no state and imposes no
 * call order.
 */
package app.account.dashboard;

import android.app.Application;
import android.os.Bundle;

import androidx.biometric.BiometricManager;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse;

import java.util.List;

import app.notifications.NotificationOption;
import resource.Resource;
import common.result.ListItem;

public interface AccountDataView extends VoidCallback {
    void showAccounts();

    void setStepRes(int stepRes);

    void onDeviceReady();

    void showCardDetails();

    void showBankLoader();

    void setStepEnabled(int stepIndex, boolean success);

    /**
     * The bank list arrives wrapped in Resource rather than as a bare list.
     */
    void showBanks(Resource<List<GetCustomerBankResponse>> list);

    void showTransactions();

    void onBankError();

    void onBankRetry();

    void hideBankLoader();

    void restoreState(Bundle savedInstanceState);

    void initCard(Application application, Card card);

    void onRetry();

    void showDeviceError();

    void onBankSelected();

    void onTransactionsLoaded();

    void showDeviceInfo(GetDeviceInformationResponse result);

    List<ListItem> getCardItems();

    void showCardNumber(NotificationOption option, String status);

    /**
     * The BiometricManager taken here is the same type that createDeviceInfoHelper returns, so an
     * implementer can pass a helper built by that method back into this call.
     */
    void showPanel(int panelIndex, BiometricManager panel, boolean visible);

    void showBankName(String bankName);

    /**
     * Builds a BiometricManager from the given Application.
     */
    BiometricManager createDeviceInfoHelper(Application application);

    void onRefresh();
}
