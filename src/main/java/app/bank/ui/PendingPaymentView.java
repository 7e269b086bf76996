/*
 * Declares a VoidCallback for a pending-payment screen. It has toggles for refresh and the
 * spinner, a PendingPaymentResponse display, and empty and retry states. The card list is
 * delivered wrapped in Resource, and the implementer also receives activity results and
 * saved-state restoration.
 */
package app.bank.ui;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse;

import java.util.List;

import resource.Resource;

public interface PendingPaymentView extends VoidCallback {
    void setRefreshEnabled(boolean enabled);

    void showError(Throwable error);

    void showSpinnerVisible(boolean visible);

    void showPendingPayment(PendingPaymentResponse response);

    void showEmptyState();

    void showRetryPrompt();

    void showCards(Resource<List<AllCardsResponse>> resource);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void restoreState(Bundle savedInstanceState);

    void hideKeyboard();

    void navigateBack();

    void clearSelection();
}
