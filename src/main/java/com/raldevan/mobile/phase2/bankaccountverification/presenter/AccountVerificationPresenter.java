/*
 * Runs the micro-deposit check for a linked bank account and routes the screen by the returned
 * status. Saved state restored in the constructor supplies the card id, account and flags. Those
 * values feed both the verification request and buildResultBundle. showDialog parses the two
 * amounts and submitDeposits sends them either through the view or through the profile API.
 * routeByValidationStatus then either saves the bundle (status 2) or reloads data first (status
 * 1). Any other status goes straight to navigateToResult. Observers are registered with
 * addDisposable, so onRefresh2's dispose cancels pending requests.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.BankAccountVerificationRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.Deposits;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.response.BankAccVerificationResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AccountRepository;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.YodleeModelMapper;
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse;

import app.config.AppConfig;
import app.contract.YodleeLinkPresenter;
import app.contract.YodleeLinkView;

import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;

import deeplink.DeepLinkNavigationHelper;

import resource.ApiSuccess;
import resource.Resource2;
import resource.ResourceError;

import network.ApiException2;

import retrofit2.Response;

import java.util.List;

public class AccountVerificationPresenter extends ParentPresenter implements YodleeLinkView {

    private final YodleeLinkPresenter view;

    private String cardId;
    private Account account;
    private boolean canUpdate;
    /**
     * -1 until a validation response sets it, and it is not read back from saved state. A bundle
     * built before any response therefore carries status -1.
     */
    private long validationStatus = -1;
    /**
     * When false, buildResultBundle also adds shouldFinish=true.
     */
    private boolean fromPayBill = false;

    public AccountVerificationPresenter(Application application, YodleeLinkPresenter view, Bundle savedInstanceState) {
        super(application);
        this.view = view;
        restoreState(savedInstanceState);
    }

    @Override
    public void showAccountMessage(String depositOne, String depositTwo) {
        // Submit is enabled only when both amounts are non-empty, e.g. "0.12" and "" gives false.
        setSubmitEnabled(!TextUtils.isEmpty(depositOne) && !TextUtils.isEmpty(depositTwo));
    }

    @Override
    public void onRefresh2() {
        dispose();
    }

    @Override
    public void showFailure(Throwable throwable) {
        if (throwable instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) throwable;
            Response<?> response = apiException.getResponse();
            // A 400 with an error body still goes to the result screen with the current bundle.
            // Every other failure goes to handleError.
            if (response.code() == 400 && response.errorBody() != null) {
                navigateToResult();
            } else {
                handleError(view, throwable);
            }
        } else {
            handleError(view, throwable);
        }
    }

    @Override
    public void onMicroDepositValidated(ValidateMicroDepositResponse response) {
        if (!view.isViewAttached()) return;

        view.hideProgressBar();
        validationStatus = response.getValidationStatus();
        routeByValidationStatus();
    }

    @Override
    public void setAttemptsLeft(int incorrectDepositCount) {
        // Only an exact count of 6 triggers the view's submit action.
        if (incorrectDepositCount == 6) {
            view.onSubmitButtonClick();
        }
    }

    @Override
    public void showDialog(String accountTwo, String otherAccount) {
        String accountOne = AppUtils.removeDollar(accountTwo);
        otherAccount = AppUtils.removeDollar(otherAccount);
        // An empty amount after removeDollar becomes "0", so it parses to 0.0. Text that still is
        // not a number after removeCommas makes parseDouble throw NumberFormatException.
        double val1 = Double.parseDouble(TextUtils.isEmpty(accountOne) ? String.valueOf(0) : AppUtils.removeCommas(accountOne));
        double val2 = Double.parseDouble(TextUtils.isEmpty(otherAccount) ? String.valueOf(0) : AppUtils.removeCommas(otherAccount));
        boolean shouldReturn = false;

        // The two zero checks are independent, so both zero fires both startLinking and
        // retryValidation. Either one blocks the submission below.
        if (val1 == 0) {
            view.startLinking();
            shouldReturn = true;
        }
        if (val2 == 0) {
            view.retryValidation();
            shouldReturn = true;
        }

        if (shouldReturn) return;
        submitDeposits(val1, val2);
    }

    private void setSubmitEnabled(boolean enabled) {
        view.setLoading(enabled);
    }

    @Override
    public void onBanksLoaded(Resource2<List<GetCustomerBankResponse>> resource) {
        if (resource instanceof ApiSuccess) {
            if (!view.isViewAttached()) return;
            // Detached views skip the event as well as the navigation, because the attach check
            // comes first.
            EventBus.INSTANCE.post(13);
            navigateToResult();
        } else if (resource instanceof ResourceError) {
            Throwable throwable = ((ResourceError<List<GetCustomerBankResponse>>) resource).getError();
            if (throwable == null || !view.isViewAttached()) return;
            view.hideProgressBar();
            handleError(view, throwable);
        }
    }

    @Override
    public void onCardsLoaded(Resource2<List<AllCardsResponse>> resource) {
        if (resource instanceof ApiSuccess) {
            ApiSuccess<List<AllCardsResponse>> success = (ApiSuccess<List<AllCardsResponse>>) resource;
            // Mapping and event 4 happen even when the view has gone. Only cancelLinking waits for
            // an attached view.
            if (success.getData() != null) {
                YodleeModelMapper.INSTANCE.toCardList(success.getData());
                EventBus.INSTANCE.post(4);
            }
            if (!view.isViewAttached()) return;
            view.cancelLinking();

        } else if (resource instanceof ResourceError) {
            Throwable throwable = ((ResourceError<List<AllCardsResponse>>) resource).getError();
            if (throwable == null || !view.isViewAttached()) return;
            view.hideProgressBar();
            handleError(view, throwable);
        }
    }

    private io.reactivex.observers.DisposableSingleObserver<List<Account>> createAccountsObserver() {
        io.reactivex.observers.DisposableSingleObserver<List<Account>> observer = new io.reactivex.observers.DisposableSingleObserver<List<Account>>() {
            @Override
            public void onSuccess(List<Account> accounts) {
                // isAlive guards both callbacks, so a result arriving after the screen is gone
                // does nothing.
                if (isAlive(view)) {
                    EventBus.INSTANCE.post(13);
                    navigateToResult();

                }
            }

            @Override
            public void onError(Throwable e) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    handleLoadError(e);
                }
            }
        };
        addDisposable(observer);
        return observer;
    }

    private Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_CARD_ID", cardId);
        bundle.putParcelable("accountObj", account);
        bundle.putBoolean("canUpdate", canUpdate);
        bundle.putLong("status", validationStatus);
        bundle.putBoolean("IS_FROM_PAY_BILL", fromPayBill);
        bundle.putBoolean("IS_FROM_MICRO_DEPOSITS", true);
        // Pay-bill entry omits shouldFinish entirely, rather than storing false.
        if (!fromPayBill) {
            bundle.putBoolean("shouldFinish", true);
        }
        return bundle;
    }

    private void handleLoadError(Throwable throwable) {
        // A session-invalid response asks the view to resend. Any other error leaves the flow for
        // the home deep link with an empty bundle.
        if (isHttpSessionInValidResponse(throwable)) {
            view.resendMicroDeposit();
        } else {
            DeepLinkNavigationHelper.INSTANCE.startDeepLink(getApplication(), "home", new Bundle());

        }
    }

    private void routeByValidationStatus() {
        if (validationStatus == 2) {
            view.saveInstanceState(buildResultBundle());
        } else if (validationStatus == 1) {
            // Status 1 with an AppConfig that is not completed chains cards, then accounts, then
            // the result screen. A missing or completed AppConfig instead asks the view to fetch
            // cards, and that answer returns through onCardsLoaded.
            if(AppConfig.Companion.getInstance()!=null && !AppConfig.Companion.getInstance().isCompleted()) {
                fetchCardsForVerification();
            } else {
                if (checkInternetAndStartProgress(view)) {
                    AllCardsRequestBody allCardsRequestBody = new AllCardsRequestBody("5");
                    view.fetchCards(allCardsRequestBody);
                }
            }
        } else {
            navigateToResult();
        }
    }

    /**
     * Declared to throw so it can be used as the doFinally action.
     */
    private void hideProgressIfAttached() throws Exception {
        if (view.isViewAttached()) {
            view.hideProgressBar();
        }
    }

    private void navigateToResult() {
        view.hideProgressBar();
        view.restoreInstanceState(buildResultBundle());
    }

    private void submitDeposits(double depositOne, double depositTwo) {

        // The request is built before the connectivity check, and the check decides whether
        // anything is sent.
        BankAccountVerificationRequest request = buildVerificationRequest(depositOne, depositTwo);
        if (!checkInternetAndStartProgress(view)) return;
        // A completed AppConfig sends through the view, with the reply returning via
        // onMicroDepositValidated. A missing instance uses the API path, unlike
        // routeByValidationStatus where a missing instance takes the view path.
        if(AppConfig.Companion.getInstance()!=null && AppConfig.Companion.getInstance().isCompleted()) {
            view.validateMicroDeposit(YodleeModelMapper.INSTANCE.toValidateMicroDepositRequest(request, account));
        } else {
            getProfileApiHelper().validateBankAccountDeposit(request)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .doFinally(this::hideProgressIfAttached)
                    .subscribe(createValidationObserver());
        }
    }

    private io.reactivex.observers.DisposableSingleObserver<BankAccVerificationResponse> createValidationObserver() {
        io.reactivex.observers.DisposableSingleObserver<BankAccVerificationResponse> observer = new io.reactivex.observers.DisposableSingleObserver<BankAccVerificationResponse>() {
            @Override
            public void onSuccess(BankAccVerificationResponse response) {
                if (!view.isViewAttached()) return;
                validationStatus = response.getValidationStatus();
                routeByValidationStatus();
            }

            @Override
            public void onError(Throwable e) {
                // Logged before the attach check, so errors are recorded even after the view goes
                // away.
                DebugLogger.logDebug("AccountVerificationPresenter", "Error : " + e);
                if (!view.isViewAttached()) return;
                showFailure(e);
            }
        };
        addDisposable(observer);
        return observer;
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        account = savedInstanceState.getParcelable("accountObj");
        cardId = savedInstanceState.getString("SELECTED_CARD_ID");
        canUpdate = savedInstanceState.getBoolean("canUpdate");
        fromPayBill = savedInstanceState.getBoolean("IS_FROM_PAY_BILL");

        // Without an account number no label is shown. A bank name is also needed before
        // loadBankAccount is called.
        if (account == null || TextUtils.isEmpty(account.getAccountNumber())) return;
        long mask = AccountRepository.getAccountTail(account.getAccountNumber());
        if (!TextUtils.isEmpty(account.getBank())) {
            view.loadBankAccount(AppUtils.formatLabelWithTail(account.getBank(), mask));
        }
    }

    private BankAccountVerificationRequest buildVerificationRequest(double depositOne, double depositTwo) {
        BankAccountVerificationRequest request = new BankAccountVerificationRequest();
        // cardId is null when the presenter started without saved state.
        request.setCardId(cardId);
        request.setDeposits(new Deposits(depositOne, depositTwo));
        return request;
    }

    private void fetchCardsForVerification() {
        if (!checkInternetAndStartProgress(view)) return;
        // No doFinally here. Progress stays up on success until fetchAccounts' observer finishes
        // the chain.
        getCardsApiHelper().getCards(new Transaction()).compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createCardsObserver());
    }

    private void fetchAccounts() {
        if (!checkInternetAndStartProgress(view)) return;
        getProfileApiHelper().loadBankAccounts(createAccountsObserver());
    }

    private io.reactivex.observers.DisposableSingleObserver<List<Card>> createCardsObserver() {
        io.reactivex.observers.DisposableSingleObserver<List<Card>> observer = new io.reactivex.observers.DisposableSingleObserver<List<Card>>() {
            @Override
            public void onSuccess(List<Card> cards) {
                // Success only moves on to loading accounts, and the card list itself is not used
                // here.
                if (isAlive(view)) fetchAccounts();
            }

            @Override
            public void onError(Throwable e) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    handleLoadError(e);
                }
            }
        };
        addDisposable(observer);
        return observer;
    }
}
