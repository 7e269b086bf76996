/*
 * Drives a bank account add-or-edit form: it validates what the user enters, sends the save, reads
 * the server's answer, and then opens verification or confirmation screens. restoreSaveState must
 * run first, because it loads the edited account (null means a new account), the pay-bill and
 * deep-link flags, and the selected card. submitBankForm goes on to validateAndSave and then
 * saveBankAccount, which builds updateRequest. From there, depending on AppConfig's card flow, the
 * save either goes through the profile API helper or is handed to the view, whose results come
 * back through the SaveBankView callbacks. After a successful save, a chain of card reload,
 * account reload and showResult ends the flow. Activity results with request codes 2 and 20 come
 * back through handleSaveActivityResult.
 */
package app.bank.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus;
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.BankNameRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.AddUpdateCustomerBankAccountResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.BankNameResponse;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdateBankAccountInformationRequest;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity;
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew;
import com.raldevan.mobile.utils.AccountRepository;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.YodleeModelMapper;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse;
import com.raldevan.module.yodlee.ui.yodleeSaveBank.BankAccount;
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest;

import app.bank.ui.SaveBankView;
import app.bank.ui.YodleeBankView;
import app.bankaccount.BankAccountNavigatorImpl;
import app.bankverification.model.BAVStatusIntentModel;
import app.config.AppConfig;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;
import network.ApiException2;
import resource.ApiSuccess;
import resource.Resource2;
import resource.ResourceError;

import io.reactivex.observers.DisposableSingleObserver;
import java.util.List;

import retrofit2.Response;

/**
 * Works both as the SaveBankView callbacks the view calls into and as the caller of the view's
 * display methods; asynchronous observers check isAlive or isViewAttached before touching the
 * view.
 */
public class BankAccountUpdatePresenter extends ParentPresenter implements SaveBankView {

    /**
     * Every UI effect passes through this view; observers check that it is still attached before
     * they use it.
     */
    private final YodleeBankView view;
    /**
     * The account being edited, read from the "accountObj" argument; a null value here switches
     * the presenter into new-account mode.
     */
    @Nullable
    private Account account;
    /**
     * Set only by populateAccount when no account was passed and never cleared;
     * resolveBankAccountId, navigation and the not-now action all branch on it.
     */
    private boolean addingNewAccount;
    /**
     * Set on the first setSaveEnabled call; until then submitBankForm submits the stored account
     * number instead of the typed one.
     */
    private boolean accountNumberEdited;
    /**
     * Set by populateAccount on both its paths; until then setRoutingNumber starts no bank name
     * lookup.
     */
    private boolean routingStepDone;
    /**
     * Built by saveBankAccount; showSaveLoading, buildAccountFromInput and
     * hasNoOtherVerifiedAccount read it, so they rely on a save having been started first.
     */
    @Nullable
    private UpdateBankAccountInformationRequest updateRequest;
    /**
     * Resolved in readSelectedCard; saveBankAccount reads its card id for the interaction id and
     * the request, so a card must be resolved before saving.
     */
    @Nullable
    private Card selectedCard;
    /**
     * Forwarded unchanged into every confirmation bundle and verification intent built here.
     */
    private boolean isFromPayBill = false;
    /**
     * Compared against "24" by isQuickPayReference, which decides the pop behaviour and the
     * go-back-home flag on confirmation.
     */
    @Nullable
    private String deepLinkReferenceId;
    /**
     * Written by showPendingPayment and cleared by showSaveError; showResult reads it to pick the
     * confirmation path for an existing account.
     */
    private boolean pendingPayments = false;

    public BankAccountUpdatePresenter(@NonNull Application application, @NonNull YodleeBankView view) {
        super(application);

        this.view = view;
    }

    /**
     * Any positive step clears the form; zero or a negative step shows the progress view instead.
     */
    @Override
    public void setSaveStep(int saveStep) {
        if (saveStep > 0) {
            this.view.clearBankForm();
        } else {
            this.view.showBankProgress();
        }
    }

    /**
     * The enabled argument is ignored: only the first call does work, marking the account number
     * as edited and showing the stored number as the title, and later calls return at once.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        if (isAccountNumberEdited()) {
            return;
        }

        setAccountNumberEdited();
        this.view.showBankTitle(currentAccountNumber());
    }

    /**
     * Positive steps show retry and the rest show the warning, the same split setSaveStep uses.
     */
    @Override
    public void setSaveError(int saveStep) {
        if (saveStep > 0) {
            view.showBankRetry();
        } else {
            view.showBankWarning();
        }
    }

    /**
     * The order matters: populateAccount sets addingNewAccount and routingStepDone,
     * promptForVerification reads addingNewAccount, and the card has to be read before any save. A
     * null bundle or a detached view leaves all state untouched.
     */
    @Override
    public void restoreSaveState(@Nullable Bundle args) {
        if (!isAlive(view) || args == null) {
            return;
        }

        account = args.getParcelable("accountObj");
        boolean checkingAccountPresent = args.getBoolean("checking_account_present", false);
        // When the key is missing the account is null and populateAccount switches to new-account
        // mode.
        populateAccount(account, checkingAccountPresent);

        // A missing key reads as false.
        isFromPayBill = args.getBoolean("is_from_pay_bill");
        // Deep link payment related param check
        deepLinkReferenceId = args.getString("bundle_deep_link_reference_id",
                null);

        readSelectedCard(args);

        // Must follow populateAccount, since it only hides the form once addingNewAccount is
        // known.
        promptForVerification();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so any missing or blank argument shows the confirm
     * state, and only four non-empty values reach showBankDone.
     */
    @Override
    public void submitAccountDetails(String type, String accountNumber,
                                                 String confirmAccountNumber, String status) {
        if (!isAlive(view)) {
            return;
        }

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(accountNumber) ||
                TextUtils.isEmpty(confirmAccountNumber) || TextUtils.isEmpty(status)) {
            view.showBankConfirm();
        } else {
            view.showBankDone();
        }
    }

    /**
     * Rejects the form when either account field is empty, or when the trimmed values differ,
     * unless the number was never edited and the confirm field equals the stored number. Example:
     * stored "123456", not edited, confirm "123456": the check passes and the stored number is
     * submitted. After an edit, "111" against "112" is rejected.
     */
    @Override
    public void submitBankForm(int type, int status, String account, String routingNumber,
                                           String accountNo, String confirmAccountNo) {
        if (!isAlive(view)) {
            return;
        }

        final String currentAccountNumber = currentAccountNumber();
        // The stored number is compared with the untrimmed confirm value, while the two fields are
        // compared with each other after trimming.
        if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(confirmAccountNo) ||
                (!accountNo.trim().equals(confirmAccountNo.trim()) && (isAccountNumberEdited() ||
                        !confirmAccountNo.equals(currentAccountNumber)))) {
            view.showBankSuccess();
        } else {
            // The routing number is checked only after the account numbers pass, so a bad account
            // number is reported first.
            if (isValidRoutingNumber(routingNumber)) {
                // With no edit the stored number replaces the typed one; in new-account mode that
                // stored value is "", so validateAndSave's empty check stops the save and hides
                // the progress bar.
                accountNo = accountNumberEdited ? accountNo : currentAccountNumber;
                validateAndSave(type, status, account, routingNumber, accountNo);
            } else {
                view.showBankError();
            }
        }
    }

    /**
     * Starts a lookup only at exactly nine characters, without the first-digit rule of
     * isValidRoutingNumber, and only once populateAccount has set routingStepDone.
     */
    @Override
    public void setRoutingNumber(Editable s) {
        if (isRoutingStepDone() && s.length() == 9) {
            // When checkInternetAndStartProgress returns false, no lookup is sent.
            if (!checkInternetAndStartProgress(view)) {
                return;
            }
            lookupBankName(s.toString());
        }
    }

    /**
     * Existing accounts with pending payments go to the confirmation activity through
     * openConfirmationWithHome. Every other case hands the view a message and a bundle whose pop
     * flag is false only for the quick-pay deep link.
     */
    private void showResult() {
        boolean shouldPopCompletely = true;
        if (!isAddingNewAccount() && hasPendingPayments()) {
            openConfirmationWithHome();
        } else {
            String confirmationMessage = getString(R.string.dialog_desc_update_bank_account_information_confirmation);
            Bundle args = new Bundle();
            if (isQuickPayReference()) {
                shouldPopCompletely = false;
                args.putBoolean("shouldPopCompletely", shouldPopCompletely);
                args.putBoolean("isFromQuickPay", true);
            } else {
                args.putBoolean("shouldPopCompletely", shouldPopCompletely);
                args.putBoolean("isFromQuickPay", false);
            }
            // Set in both branches, so the view always gets the pay-bill flag.
            args.putBoolean("IS_FROM_PAY_BILL", isFromPayBill);
            view.restoreBankState(confirmationMessage, args);
        }
    }

    /**
     * Every observer built here is registered through addDisposable, so the inherited dispose here
     * reaches them.
     */
    @Override
    public void onRefresh2() {
        dispose();
    }

    /**
     * Does the same steps as the accounts observer's success path: hide progress, post event 13,
     * then showResult.
     */
    @Override
    public void closeSaveScreen() {
        if (!view.isViewAttached()) {
            return;
        }
        view.hideProgressBar();

        EventBus.INSTANCE.post(13);
        showResult();
    }

    /**
     * When payments are pending, the flag is set so that showResult later uses
     * openConfirmationWithHome, and the view shows a message. Otherwise the save goes ahead at
     * once through showSaveLoading.
     */
    @Override
    public void showPendingPayment(PendingPaymentResponse response) {
        if (response.hasPendingPayments()) {
            pendingPayments = true;
            view.showBankMessage(getString(R.string.desc_update_bank_account));
        } else {
            pendingPayments = false;
            showSaveLoading();
        }
    }

    /**
     * A null AppConfig instance fails the first condition, so it goes down the API path. In card
     * flow only the bank progress is hidden here.
     */
    @Override
    public void showSaveLoading() {

        if (AppConfig.Companion.getInstance() != null &&
                AppConfig.Companion.getInstance().isCardFlow()) {
            view.hideBankProgress();

        } else if (checkInternetAndStartProgress(view)) {
            // The existing-account save is sent here with the updateRequest that saveBankAccount
            // built, and handled by the same observer the new-account save uses.
            getProfileApiHelper().addBankAccount(updateRequest,
                    createUpdateObserver());
        }
    }

    /**
     * Cancelled or failed results are ignored, and request codes other than 2 and 20 are ignored
     * too.
     */
    @Override
    public void handleSaveActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 2: confirmation screen, 20: bank account verification screen
        if (requestCode == 2) {
            handleConfirmationClose(data);
        } else if (requestCode == 20) {
            handleVerificationResult(data);
        }
    }

    /**
     * Hides progress and does nothing else when the error carries no throwable. A 400 with
     * isSuccess true reaches handleMicroDepositError with true and so always starts verification.
     * Any other 400 body falls back to handleError. Non-400 bodies show their first validation
     * error.
     */
    @Override
    public void showSaveResult(ResourceError error) {
        view.hideProgressBar();
        if (error.getThrowable() != null) {
            Throwable throwable = error.getThrowable();
            if (throwable instanceof ApiException2) {
                final Response<?> response = ((ApiException2) throwable).getResponse();
                if (response != null && response.errorBody() != null) {
                    // The body is parsed before the status code is checked, so both branches below
                    // share one parse.
                    final SaveCustomerBankResponse responseBody = CommonUtils.fromJsonBody(
                            response.errorBody(), SaveCustomerBankResponse.class);
                    if (response.code() == 400) {
                        if (responseBody != null) {
                            if (responseBody.getIsSuccess() != null
                                    && responseBody.getIsSuccess()) {
                                handleMicroDepositError(responseBody.getIsSuccess(),
                                        responseBody.getValidationErrors(), throwable);
                            } else {
                                handleError(view, throwable);
                            }
                        } else {
                            handleError(view, throwable);
                        }
                    } else {
                        if (responseBody != null) {
                            handleValidationErrors(throwable, responseBody.getValidationErrors());
                        } else {
                            handleError(view, throwable);
                        }
                    }
                } else {
                    handleError(view, throwable);
                }
            } else {
                handleError(view, throwable);
            }
        }
    }

    /**
     * An invalid session shows the form again; any other failure clears pendingPayments, so
     * showResult later takes the plain confirmation path, and shows the failure message.
     */
    @Override
    public void showSaveError(Throwable throwable) {
        if (isHttpSessionInValidResponse(throwable)) {
            view.showBankForm();
        } else {
            pendingPayments = false;
            this.view.showBankMessage(getString(R.string.desc_update_bank_account_on_failure));
        }
    }

    /**
     * Decisions are matched without regard to case: "Pass" finishes the save like the API path,
     * "HardFail" and any unknown value open screen 8, and "StepUp" opens 10 or 9. With no
     * decision, the screen is 1 or 4 by mode. A false isSuccess only hides progress, and a null
     * response or flag does nothing.
     */
    @Override
    public void showSavedBank(SaveCustomerBankResponse response) {
        if (response != null && response.getIsSuccess() != null) {
            if (response.getIsSuccess()) {
                if (response.getDecision() != null) {
                    String decisionResult = response.getDecision();

                    if (decisionResult.equalsIgnoreCase("Pass")) {
                        view.hideProgressBar();
                        navigateAfterSave();
                        navigateToNextScreen();
                    } else if (decisionResult.equalsIgnoreCase("HardFail")) {
                        view.hideProgressBar();
                        launchVerificationFlow(8);
                    } else if (decisionResult.equalsIgnoreCase("StepUp")) {
                        view.hideProgressBar();
                        // All of the config retry flag and the two response flags must be true for
                        // screen 10; a null Boolean counts as false.
                        if (AppConfig.Companion.getInstance().isYodleeRetryEnabled() &&
                                response.getIsYodleeSupported() != null &&
                                response.getIsYodleeSupported() &&
                                response.getYodleeCanTryAgain() != null &&
                                response.getYodleeCanTryAgain()) {
                            launchVerificationFlow(10);
                        } else {
                            launchVerificationFlow(9);
                        }
                    } else {
                        view.hideProgressBar();
                        launchVerificationFlow(8);
                    }
                } else {
                    // Uses the same 1-or-4 choice as the not-now action in
                    // launchVerificationActivity.
                    launchVerificationFlow(isAddingNewAccount() ? 1 : 4);
                }
            } else {
                view.hideProgressBar();
            }
        }
    }

    /**
     * Success with data maps the cards and posts event 4; hideBankProgress then runs only if the
     * connectivity check passes. Errors with a throwable go to handleCardsError, and any other
     * Resource2 subtype is ignored.
     */
    @Override
    public void showSavedCards(@NonNull Resource2<List<AllCardsResponse>> response) {
        if (response instanceof ApiSuccess ) {
            ApiSuccess<List<AllCardsResponse>> res = ((ApiSuccess) response);
            if (res.getData() != null) {
                YodleeModelMapper.INSTANCE.toCardList(res.getData());
                EventBus.INSTANCE.post(4);
            }

            if (checkInternetAndStartProgress(view)) {
                view.hideBankProgress();
            }
        } else if(response instanceof ResourceError){
            final ResourceError error = ((ResourceError) response);
            if (error.getThrowable() != null) {
                handleCardsError(error.getThrowable());
            }
        }
    }

    /**
     * First link of the API-path chain after a new-account save: the cards observer's success
     * calls refreshProfile, whose success calls showResult.
     */
    private void loadCards() {
        if (checkInternetAndStartProgress(view)) {
            getCardsApiHelper().getCards(new Transaction())
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(createCardsObserver());
        }
    }

    /**
     * Reloads the bank accounts; the accounts observer either ends in showResult or routes errors
     * to handleAccountError.
     */
    private void refreshProfile() {
        if (checkInternetAndStartProgress(view)) {
            getProfileApiHelper().loadBankAccounts(createAccountsObserver());
        }
    }

    /**
     * Returns true when no repository account other than the one being saved has a verified
     * status. The one being saved is matched by id, and new accounts get id 0. An empty repository
     * returns true. Needs updateRequest to be set.
     */
    private boolean hasNoOtherVerifiedAccount() {
        Account updateAccount = buildAccountFromInput();
        List<Account> accounts = AccountRepository.getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            if (account.getBankAccountId() != updateAccount.getBankAccountId()) {
                if (AccountRepository.isVerifiedStatus(account.getVerificationStatus())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * New accounts get the help view and existing ones the saved view; a detached view skips both.
     */
    private void navigateAfterSave() {
        if (view == null || !view.isViewAttached()) {
            return;
        }
        if (isAddingNewAccount()) {
            view.showBankHelp();
        } else {
            view.showBankSaved();
        }
    }

    /**
     * Only an existing account hides the form; new-account mode leaves it visible.
     */
    private void promptForVerification() {
        if (!isAddingNewAccount()) {
            view.hideBankForm();
        }
    }

    /**
     * A missing AppConfig fails the first check and lands in the card-flow branch. Off card flow,
     * new accounts reload cards and existing ones reload the profile. In card flow, new accounts
     * ask the view for cards, and existing ones only hide progress.
     */
    private void navigateToNextScreen() {
        if (AppConfig.Companion.getInstance() != null &&
                !AppConfig.Companion.getInstance().isCardFlow()) {
            if (isAddingNewAccount()) {
                loadCards();
            } else {
                refreshProfile();
            }
        } else {
            if (isAddingNewAccount()) {
                if (checkInternetAndStartProgress(view)) {
                    view.requestCardsForBank(new AllCardsRequestBody("5"));
                }
            } else {
                if (checkInternetAndStartProgress(view)) {
                    view.hideBankProgress();
                }
            }
        }
    }

    /**
     * An invalid session shows the form again; any other failure still opens the confirmation
     * screen.
     */
    private void handleCardsError(Throwable throwable) {
        if (isHttpSessionInValidResponse(throwable)) {
            view.showBankForm();
        } else {
            openConfirmationScreen();
        }

    }

    /**
     * Request code 2 sends the result back through handleSaveActivityResult to
     * handleConfirmationClose.
     */
    private void openConfirmationScreen() {
        Intent intent = new Intent(getApplication().getApplicationContext(),
                ConfirmationScreenActivity.class);
        intent.putExtra("confirmation_navigation_to", 4);
        Bundle params = new Bundle();
        params.putBoolean("IS_FROM_PAY_BILL", isFromPayBill);
        params.putString("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE", "BANK_ACCOUNT_UPDATE_ACTION");
        intent.putExtras(params);
        if (isAlive(view)) {
            view.startBankIntent(intent, 2);
        }
    }

    /**
     * Registered with addDisposable so that onRefresh2 can cancel it.
     */
    private DisposableSingleObserver<List<Account>> createAccountsObserver() {
        DisposableSingleObserver<List<Account>> subscriber = new DisposableSingleObserver<List<Account>>() {
            @Override
            public void onSuccess(List<Account> accounts) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                EventBus.INSTANCE.post(13);
                showResult();
            }

            @Override
            public void onError(Throwable throwable) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                handleAccountError(throwable);
            }
        };
        addDisposable(subscriber);
        return subscriber;
    }

    /**
     * Same split as handleCardsError: an invalid session shows the form and anything else opens
     * confirmation.
     */
    private void handleAccountError(Throwable throwable) {
        if (isHttpSessionInValidResponse(throwable)) {
            view.showBankForm();
        } else {
            openConfirmationScreen();
        }
    }

    /**
     * On success the chain goes on to refreshProfile after posting event 4; on error it hides
     * progress and shows the cards error.
     */
    private DisposableSingleObserver<List<Card>> createCardsObserver() {
        DisposableSingleObserver<List<Card>> subscriber = new DisposableSingleObserver<List<Card>>() {
            @Override
            public void onSuccess(List<Card> cards) {
                if (!isAlive(view)) {
                    return;
                }
                view.hideProgressBar();
                EventBus.INSTANCE.post(4);
                refreshProfile();
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isAlive(view)) {
                    return;
                }
                view.hideProgressBar();
                handleCardsError(throwable);
            }
        };
        addDisposable(subscriber);
        return subscriber;
    }

    /**
     * Only the first validation message is shown; a null or empty list falls back to the generic
     * handleError.
     */
    private void handleValidationErrors(Throwable throwable, List<String> validationErrors) {
        if (!CommonUtils.isListEmpty(validationErrors)) {
            view.onError(validationErrors.get(0));
        } else {
            handleError(view, throwable);
        }
    }

    /**
     * Returns "" with no account, which makes submitBankForm's equality test and validateAndSave's
     * empty check fail in new-account mode.
     */
    private String currentAccountNumber() {
        return account != null ? account.getAccountNumber() : "";
    }

    /**
     * Returns 1 when type equals status and 0 otherwise, never a negative value; for example (2,
     * 2) gives 1 and (2, 3) gives 0. That result becomes the account type sent to the server.
     */
    private int compareIndexes(int type, int status) {
        return (type == status) ? 1 : 0;
    }

    /**
     * Returns 0 for new accounts. Otherwise it reads the account, which is non-null whenever
     * addingNewAccount is false after populateAccount has run.
     */
    private long resolveBankAccountId() {
        return isAddingNewAccount() ? 0L : account.getBankAccountId();
    }

    /**
     * Copies every value from updateRequest, so it can only run after saveBankAccount has set it.
     */
    private Account buildAccountFromInput() {
        Account updateAccount = new Account();
        updateAccount.setAccountNumber(updateRequest.getAccountNumber());
        updateAccount.setRoutingNumber(updateRequest.getRoutingAccountNumber());
        updateAccount.setAccountTypeIndex(updateRequest.getAccountType());
        updateAccount.setBank(updateRequest.getBankName());
        updateAccount.setBankAccountId(resolveBankAccountId());
        return updateAccount;
    }

    /**
     * Used by both the new-account update call and the existing-account add call. On success it
     * shows the saved view and moves on; on error it hides progress and classifies the failure.
     */
    private DisposableSingleObserver<AddUpdateCustomerBankAccountResponse> createUpdateObserver() {
        final DisposableSingleObserver<AddUpdateCustomerBankAccountResponse> subscriber =
                new DisposableSingleObserver<AddUpdateCustomerBankAccountResponse>() {
                    @Override
                    public void onSuccess(AddUpdateCustomerBankAccountResponse response) {
                        if (!isAlive(view)) {
                            return;
                        }
                        view.hideProgressBar();
                        navigateAfterSave();
                        navigateToNextScreen();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!isAlive(view)) {
                            return;
                        }
                        view.hideProgressBar();
                        handleUpdateError(throwable);
                    }
                };
        addDisposable(subscriber);
        return subscriber;
    }

    /**
     * A 400 body's micro-deposit flag decides between verification and validation errors. Non-400
     * bodies show their first validation error, and a missing body or a non-API throwable goes to
     * handleError.
     */
    private void handleUpdateError(Throwable throwable) {
        if (throwable instanceof ApiException2) {
            final Response<?> response = ((ApiException2) throwable).getResponse();
            if (response.errorBody() != null) {
                final AddUpdateCustomerBankAccountResponse responseBody = CommonUtils.fromJsonBody(
                        response.errorBody(), AddUpdateCustomerBankAccountResponse.class);
                if (response.code() == 400) {
                    if (responseBody != null) {
                        handleMicroDepositError(
                                responseBody.getRequiresMicroDepositOptIn(),
                                responseBody.getValidationErrors(), throwable);
                    } else {
                        handleError(view, throwable);
                    }
                } else {
                    if (responseBody != null) {
                        handleValidationErrors(throwable, responseBody.getValidationErrors());
                    } else {
                        handleError(view, throwable);
                    }
                }
            } else {
                handleError(view, throwable);
            }
        } else {
            handleError(view, throwable);
        }
    }

    /**
     * Sends only the routing number; the result is handled by the bank name observer.
     */
    private void lookupBankName(String routingNumber) {
        BankNameRequest bankNameRequest = new BankNameRequest();
        bankNameRequest.setRoutingNumber(routingNumber);

        getProfileApiHelper().getBankName(bankNameRequest, createBankNameObserver());
    }

    /**
     * A non-empty bank name is passed to view.showBankNameError; an empty or null name leaves the
     * field unchanged.
     */
    private DisposableSingleObserver<BankNameResponse> createBankNameObserver() {
        DisposableSingleObserver<BankNameResponse> subscriber = new DisposableSingleObserver<BankNameResponse>() {
            @Override
            public void onSuccess(BankNameResponse response) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                String bankName = response.getBankName();
                if (!TextUtils.isEmpty(bankName)) {
                    view.showBankNameError(bankName);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                handleBankNameError(throwable);
            }
        };
        addDisposable(subscriber);
        return subscriber;
    }

    /**
     * Only HTTP 403 and 503 are reported; any other failure is silent apart from the progress bar
     * already being hidden.
     */
    private void handleBankNameError(Throwable throwable) {
        if (throwable instanceof ApiException2) {
            final Response<?> response = ((ApiException2) throwable).getResponse();
            if (response.code() == 403 ||
                    response.code() == 503) {
                handleError(view, throwable);
            }
        }
    }

    /**
     * Success forwards to showPendingPayment, which either asks the view to show a message or
     * saves at once. Errors go to showSaveError.
     */
    private DisposableSingleObserver<PendingPaymentResponse> createPendingPaymentObserver() {
        DisposableSingleObserver<PendingPaymentResponse> subscriber = new DisposableSingleObserver<PendingPaymentResponse>() {
            @Override
            public void onSuccess(PendingPaymentResponse response) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                showPendingPayment(response);
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isAlive(view)) {
                    return;
                }
                view.hideProgressBar();
                showSaveError(throwable);
            }
        };
        addDisposable(subscriber);
        return subscriber;
    }

    /**
     * The interaction id comes from the card id, and the app and OS versions are added to every
     * request.
     */
    private UpdateBankAccountInformationRequest buildUpdateRequest(long bankAccountId,
                                                                              String cardId, String bankName,
                                                                              int accountType, String routingAccountNumber,
                                                                              String accountNo) {
        return new UpdateBankAccountInformationRequest.Builder()
                .bankAccountId(bankAccountId)
                .accountNumber(accountNo)
                .accountType(accountType)
                .bankName(bankName)
                .routingAccountNumber(routingAccountNumber)
                .interactionId(OfferUtils.getInteractionId(cardId))
                .appVersion(CommonUtils.getVersionWithCode(getApplication()))
                .mobileOsVersion(CommonUtils.getAndroidVersion())
                .build();
    }

    /**
     * Same fields as buildAccountFromInput, plus a verification status set to 3; only
     * launchVerificationActivity uses this account.
     */
    private Account buildVerifiedAccount() {
        Account updateAccount = buildAccountFromInput();
        BankAccountVerificationStatus status = new BankAccountVerificationStatus();
        status.setStatus(3);
        updateAccount.setVerificationStatus(status);
        return updateAccount;
    }

    /**
     * Index 0 calls showBankNext and index 1 calls showBankEmpty; any other index leaves the view
     * untouched.
     */
    private void applyAccountType(String accountType) {
        if (AccountRepository.getAccountTypeIndex(accountType) == 0) {
            view.showBankNext();
        } else if (AccountRepository.getAccountTypeIndex(accountType) == 1) {
            view.showBankEmpty();
        }
    }

    private boolean isAddingNewAccount() {
        return addingNewAccount;
    }

    /**
     * Matches only the exact string "24"; a null reference is false.
     */
    private boolean isQuickPayReference(){
        return deepLinkReferenceId !=null && deepLinkReferenceId.equals("24");
    }

    private boolean hasPendingPayments() {
        return pendingPayments;
    }

    private boolean isAccountNumberEdited() {
        return accountNumberEdited;
    }

    // Nine digits, starting with 0 to 3
    private boolean isValidRoutingNumber(String routing) {
        // Only the length and the first character are checked, and the length test runs first so
        // charAt(0) cannot go out of range. "021000021" passes, "521000021" fails, and an
        // eight-character value fails.
        return routing.length() == 9 && (String.valueOf(routing.charAt(0)).equals("0")
                || String.valueOf(routing.charAt(0)).equals("1")
                || String.valueOf(routing.charAt(0)).equals("2")
                || String.valueOf(routing.charAt(0)).equals("3"));
    }

    /**
     * Used when hasNoOtherVerifiedAccount is true; it opens navigation screen 9 with the
     * verified-status account, and its not-now action is 1 for new accounts and 4 for existing
     * ones.
     */
    private void launchVerificationActivity() {
        Intent intent = new BankAccountNavigatorImpl().resolveVerificationIntent(new BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(getApplication())
                .setAccount(buildVerifiedAccount())
                .setCard(selectedCard)
                .setDestinationClass(BankAccountVerificationActivityNew.class)
                .setFromPayBill(isFromPayBill)
                .setNavigationScreen(9)
                .setNotNowClickAction(isAddingNewAccount()
                        ? 1
                        : 4)
                .build()
        );
        // A null intent from the navigator means nothing is started.
        if (intent != null) {
            view.startBankIntent(intent, 20);
        }
    }

    /**
     * Same as openConfirmationScreen, plus the quick-pay go-back-home flag and the
     * schedule-payment flag; used when an existing account has pending payments.
     */
    private void openConfirmationWithHome() {
        Intent intent = new Intent(getApplication().getApplicationContext(), ConfirmationScreenActivity.class);
        intent.putExtra("confirmation_navigation_to", 4);
        Bundle params = new Bundle();
        params.putBoolean("IS_FROM_PAY_BILL", isFromPayBill);
        params.putString("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE", "BANK_ACCOUNT_UPDATE_ACTION");
        params.putBoolean("BANK_ACCOUNT_CONFIRMATION_GO_BACK_HOME", isQuickPayReference());
        params.putBoolean("SCHEDULE_PAYMENT_ACTION_NEW", true);
        intent.putExtras(params);
        if (isAlive(view)) {
            view.startBankIntent(intent, 2);
        }
    }

    /**
     * A null account only sets the two flags, so the form stays empty. Otherwise the type, the
     * bank name, the routing number and a masked account number are filled in.
     */
    private void populateAccount(Account account, boolean checkingPresent) {
        if (account == null) {
            setAddingNewAccount();
            setRoutingStepDone();
            return;
        }

        if (!TextUtils.isEmpty(account.getAccountType())) {
            applyAccountType(account.getAccountType());
        }

        if (!TextUtils.isEmpty(account.getBank())) {
            view.showBankNameError(account.getBank());
        }

        // A routing number shows its status with retry; without one the view shows the warning,
        // the same pair that setSaveError uses.
        if (!TextUtils.isEmpty(account.getRoutingNumber())) {
            view.showBankStatus(account.getRoutingNumber());
            view.showBankRetry();
        } else {
            view.showBankWarning();
        }

        // Set only after the prefill calls, so isRoutingStepDone stays false while they run and
        // setRoutingNumber cannot start a lookup for the prefilled value.
        setRoutingStepDone();

        if (!TextUtils.isEmpty(account.getAccountNumber())) {
            // The title shows the masked number here, while setSaveEnabled later shows the raw
            // stored number.
            final String accountTitle = AppUtils.maskAccountNumber(account.getAccountNumber());
            view.showBankTitle(accountTitle);
            view.clearBankForm();
        } else {
            view.showBankProgress();
        }
    }

    private void setAddingNewAccount() {
        addingNewAccount = true;
    }

    /**
     * An explicit SELECTED_CARD_ID argument takes priority; otherwise the card currently selected
     * is used.
     */
    private void readSelectedCard(Bundle args) {
        if (args.getString("SELECTED_CARD_ID") != null) {
            selectedCard = CardUtils.getCardById(args.getString("SELECTED_CARD_ID"));
        } else {
            selectedCard = CardUtils.getSelectedCard();
        }
    }

    private void setRoutingStepDone() {
        routingStepDone = true;
    }

    private void setAccountNumberEdited() {
        accountNumberEdited = true;
    }

    private boolean isRoutingStepDone() {
        return routingStepDone;
    }

    /**
     * A true flag starts verification; otherwise validation errors open screen 5, and an empty
     * list falls back to handleError.
     */
    private void handleMicroDepositError(boolean boolRequiresMicroDeposit,
                                         List<String> validationErrors, Throwable throwable) {
        if (boolRequiresMicroDeposit) {
            startVerificationFlow();
        } else if (!CommonUtils.isListEmpty(validationErrors)) {
            launchVerificationFlow(5);
        } else {
            handleError(view, throwable);
        }
    }

    /**
     * With no other verified account, the full verification activity opens; otherwise the flow
     * opens with the not-now screen, 1 or 4 by mode.
     */
    private void startVerificationFlow() {
        if (hasNoOtherVerifiedAccount()) {
            launchVerificationActivity();
        } else {
            int notNowClickAction = isAddingNewAccount() ? 1 : 4;
            launchVerificationFlow(notNowClickAction);
        }
    }

    /**
     * Builds the account from updateRequest with no verification status. The result returns on
     * request code 20 to handleVerificationResult.
     */
    private void launchVerificationFlow(int navScreen) {
        Intent intent = new BankAccountNavigatorImpl().resolveVerificationIntent(new BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(getApplication())
                .setAccount(buildAccountFromInput())
                .setCard(selectedCard)
                .setDestinationClass(BankAccountVerificationActivityNew.class)
                .setNavigationScreen(navScreen)
                .setFromPayBill(isFromPayBill)
                .build());

        if (intent != null) {
            view.startBankIntent(intent, 20);
        }
    }

    /**
     * Starts progress first, so every invalid input below has to hide it again. The first
     * condition always holds, because compareIndexes never returns a negative value.
     */
    private void validateAndSave(int type, int status, String account, String routingNumber,
                                 String accountNo) {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        if (compareIndexes(type, status) >= 0 && !TextUtils.isEmpty(account) &&
                !TextUtils.isEmpty(routingNumber) && !TextUtils.isEmpty(accountNo)) {
            final int accountType = compareIndexes(type, status);
            // The bank name, routing number and account number are trimmed only here, just before
            // the request is built.
            saveBankAccount(accountType, account.trim(),
                    routingNumber.trim(), accountNo.trim());
        } else {
            view.hideProgressBar();
        }
    }

    /**
     * updateRequest is built before branching, so that later callbacks can read it. New accounts
     * go either to the view in card flow or to updateBankAccount; existing accounts check pending
     * payments first, through the view or the API helper.
     */
    private void saveBankAccount(int type, String bankName, String routingNumber,
                                 String accountNo) {
        updateRequest = buildUpdateRequest(resolveBankAccountId(), selectedCard.getCardId(),
                bankName, type, routingNumber, accountNo);
        if (isAlive(view)) {
            view.showBankBack();
        }
        if (isAddingNewAccount()) {

            if (AppConfig.Companion.getInstance() != null &&
                    AppConfig.Companion.getInstance().isCardFlow()) {

                BankAccount requestBody = new BankAccount(accountNo, type, bankName, routingNumber);

                // Falls back to "" when no interaction id exists for the card; it is looked up
                // twice.
                String interactionId = OfferUtils.getInteractionId(
                        selectedCard.getCardId()) != null ? OfferUtils.getInteractionId(
                        selectedCard.getCardId()) : "";

                SaveCustomerBankRequest request = new SaveCustomerBankRequest(requestBody,
                        selectedCard.getCardId(), interactionId);
                view.requestSaveBank(request);
            } else {
                getProfileApiHelper().updateBankAccount(updateRequest, createUpdateObserver());
            }
        } else {
            // An existing account is not updated directly. Pending payments are checked first, and
            // showPendingPayment or the view decides whether the update proceeds.
            if (AppConfig.Companion.getInstance() != null &&
                    AppConfig.Companion.getInstance().isCardFlow()) {
                // In card flow the pending-payment check runs through the view, and its answer
                // arrives through showPendingPayment.
                view.requestBankAccountId(
                        AccountRepository.toBankAccountIdRequest(account.getBankAccountId()));
            } else {
                getProfileApiHelper().getPendingPayments(
                        AccountRepository.toBankAccountIdRequest(account.getBankAccountId()),
                        createPendingPaymentObserver());
            }
        }
    }

    /**
     * Only status 1 hands the intent to the view; any other value, including a missing extra read
     * as 0, shows the failure view. A null intent does nothing.
     */
    private void handleVerificationResult(Intent data) {
        if (data != null) {
            int statusResult = data.getIntExtra("bank_account_verification_status_result", 0);
            if (statusResult == 1) {
                view.handleBankIntent(data);
            } else {
                view.showBankFailure();
            }
        }
    }

    /**
     * The constant-first equals returns false for a missing extra, so only the close button action
     * shows the failure view.
     */
    private void handleConfirmationClose(Intent data) {
        String confirmType = data.getStringExtra("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE");
        if ("CONFIRMATION_CLOSE_BUTTON".equals(confirmType)) {
            view.showBankFailure();
        }
    }
}
