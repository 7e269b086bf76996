/*
 * Declares a VoidCallback for saving bank details, with setters for loading, enabled state, step
 * and errors. It also displays the saved bank, saved cards and a pending payment, and has two
 * submit methods that take form fields as Strings or ints. Card results come wrapped in Resource2,
 * while failures arrive either as a ResourceError or as a Throwable, through different methods.
 */
package app.bank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse;

import java.util.List;

import resource.Resource2;
import resource.ResourceError;

public interface SaveBankView extends VoidCallback {
    void closeSaveScreen();

    void showSavedCards(Resource2<List<AllCardsResponse>> resource2);

    void showSavedBank(SaveCustomerBankResponse saveCustomerBankResponseServerResponse);

    void showSaveResult(ResourceError resourceError);

    /**
     * All four fields are Strings, so swapped account and routing numbers still compile; callers
     * must keep this order.
     */
    void submitAccountDetails(String accountNumber, String routingNumber, String accountType, String nameOnAccount);

    /**
     * Mixes two ints with four Strings, so the Strings are matched only by position.
     */
    void submitBankForm(int selectedRadioId, int viewId, String bankName, String nameOnCard, String cardNumber, String year);

    void showSaveLoading();

    void setSaveEnabled(boolean enabled);

    void showPendingPayment(PendingPaymentResponse responseServerResponse);

    void setSaveError(int textResId);

    void setSaveStep(int step);

    void restoreSaveState(Bundle savedInstanceState);

    void setRoutingNumber(Editable string);

    void handleSaveActivityResult(int requestCode, int resultCode, Intent data);

    void showSaveError(Throwable throwable);
}
