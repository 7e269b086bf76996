/*
 * Declares the actions a linking screen's presenter offers on top of BaseView: fetching cards and
 * a bank account, starting, submitting and cancelling the link, validating or resending a micro
 * deposit, toggling loading, and saving and restoring state through a Bundle.
 */
package app.contract;

import android.os.Bundle;

import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest;
import com.raldevan.mobile.phase2.base.BaseView;

public interface YodleeLinkPresenter extends BaseView {

    void fetchCards(AllCardsRequestBody allCardsRequestBody);

    void onSubmitButtonClick();

    void cancelLinking();

    void resendMicroDeposit();

    void validateMicroDeposit(ValidateMicroDepositRequest validateMicroDepositRequest);

    void startLinking();

    void retryValidation();

    void setLoading(boolean loading);

    void loadBankAccount(String accountId);

    void restoreInstanceState(Bundle savedInstanceState);

    void saveInstanceState(Bundle outState);

}
