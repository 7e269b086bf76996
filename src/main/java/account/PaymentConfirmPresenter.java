package account;

import android.content.Intent;
import android.os.Bundle;

import app.payment.ViewStateListener;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.phase2.base.VoidCallback;

import common.result.ListItem;

import java.util.List;

/**
 * Presenter for confirming a payment; it also receives view state changes through
 * ViewStateListener.
 */
public interface PaymentConfirmPresenter extends VoidCallback, ViewStateListener {
    void onAccountLoaded(final Account account);

    void restoreState(Bundle bundle);

    void onSubmitButtonClick();

    void checkEligibility();

    List<ListItem> getItems();

    void refreshPaymentInfo();

    /**
     * Takes requestCode before resultCode.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setSelectedAccount(Account account);

    /**
     * Returns the amount as a String.
     */
    String getAmount();
}
