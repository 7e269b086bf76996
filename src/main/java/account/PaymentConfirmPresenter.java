/*
 * Contract for the payment confirmation presenter: restoring state, submitting, supplying the list
 * items and screen title, taking activity results, tracking page views, and opening the bank
 * verification, add or update bank and account update flows.
 */
package account;

import android.content.Intent;
import android.os.Bundle;

import app.payment.ViewStateListener;

import com.raldevan.base.models.body.yodlee.Account;

import common.result.ListItem;

import java.util.List;

public interface PaymentConfirmPresenter extends ViewStateListener {
    void onRestoreState(Bundle bundle);

    void onSubmitButtonClick();

    List<ListItem> getItems();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getScreenTitle();

    void trackPageView();

    void detachView();

    void openBankAccountVerification(Account account);

    void openAddUpdateBankPage();

    void openAccountUpdate(Account account);
}
