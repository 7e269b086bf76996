/*
 * Declares the results sent back to the linking screen, on top of VoidCallback: bank and card
 * lists wrapped in Resource2, failures as a Throwable, titled dialogs and account messages, the
 * micro deposit validation response, and the number of validation attempts left.
 */
package app.contract;

import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse;
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse;
import com.raldevan.mobile.phase2.base.VoidCallback;

import resource.Resource2;

import java.util.List;

public interface YodleeLinkView extends VoidCallback {

    void onBanksLoaded(Resource2<List<GetCustomerBankResponse>> response);

    void onCardsLoaded(Resource2<List<AllCardsResponse>> response);

    void showFailure(Throwable throwable);

    void showDialog(String title, String message);

    void showAccountMessage(String title, String message);

    void onMicroDepositValidated(ValidateMicroDepositResponse validateMicroDepositResponse);

    void setAttemptsLeft(int attemptsLeft);
}
