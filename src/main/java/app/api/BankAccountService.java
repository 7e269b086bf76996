/*
 * Wraps the card-service endpoints for bank accounts, card agreements, income, mailing address and
 * contact details. Most methods add a scheduler transformer and subscribe the supplied observer
 * themselves: completableSchedulers for calls that only succeed or fail, flowableSchedulers for
 * calls that emit a value, and maybeSchedulers for getIncomeInformation. A few return the bare
 * Single instead. The bank-account list takes its own path: AccountRepository.toAccountList maps
 * the response to a List of Account, which may be stored in ObjectCache under "ALL_BANK_ACCOUNTS"
 * before it reaches the caller, and setting a primary account triggers a reload of that list.
 */
package app.api;

import com.raldevan.base.models.body.cardactivation.CardActivationStatusRequest;
import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest;
import com.raldevan.base.models.responses.cardactivation.CardActivationStatusResponse;
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.others.UpdatePasswordRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.BankNameRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.AddUpdateCustomerBankAccountResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.response.BankNameResponse;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.BankAccountVerificationRequest;
import com.raldevan.mobile.api.models.phase2.bankaccountverification.response.BankAccVerificationResponse;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.UpdateMailingAddressRequest;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse;
import com.raldevan.mobile.api.models.phase2.profile.request.PhoneEmailRequestBody;
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.settings.request.IncomeInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdateBankAccountInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.IncomeInformationResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressRequest;
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressResponse;
import com.raldevan.mobile.utils.AccountRepository;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Single;

import java.util.List;

import app.cache.ObjectCache;
import app.config.AppConfig;
import app.logging.SchedulerTransformers;

public class BankAccountService extends BaseApiHelper {
    BankAccountService(VelleVel context) {
        super(context);
    }

    /**
     * The request starts inside this call, when observer is subscribed. The method returns
     * nothing, so the caller cancels by disposing observer, and results arrive only through its
     * onComplete or onError.
     */
    public void requestCardHolderAgreement(Card card, DisposableCompletableObserver observer) {
        getCardServices().requestCardHolderAgreement(card)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    public void startBankAccountVerification(StartBankAccountVerificationRequest request, DisposableCompletableObserver observer) {
        getCardServices().startBankAccountVerification(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    public void updatePassword(UpdatePasswordRequest body, DisposableCompletableObserver observer) {
        getCardServices().updatePasswordRequest(body)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * Sends the same request type as addBankAccount, but to updateBankAccountInformation; the
     * response reaches observer's onSuccess.
     */
    public void updateBankAccount(UpdateBankAccountInformationRequest request, io.reactivex.observers.DisposableSingleObserver<AddUpdateCustomerBankAccountResponse> observer) {
        getCardServices().updateBankAccountInformation(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    public void updateIncome(IncomeInformationRequest request, DisposableCompletableObserver observer) {
        getCardServices().updateIncomeInformation(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * This returns the service call as is, with no scheduler transformer and nothing attached.
     * validateBankAccountDeposit and getMailingAddress do the same.
     */
    public Single<UpdateMailAddressResponse> updateMailAddress2(UpdateMailAddressRequest request) {
        return getCardServices().updateMailAddress(request);
    }

    public void updateMailingAddress(UpdateMailingAddressRequest request, DisposableCompletableObserver observer) {
        getCardServices().updateMailingAddress(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    public void updatePhoneAndEmail2(PhoneEmailRequestBody body, DisposableCompletableObserver observer) {
        getCardServices().updatePhoneAndEmail(body)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    public Single<BankAccVerificationResponse> validateBankAccountDeposit(BankAccountVerificationRequest request) {
        return getCardServices().validateBankAccDeposit(request);
    }

    public void addBankAccount(UpdateBankAccountInformationRequest request, io.reactivex.observers.DisposableSingleObserver<AddUpdateCustomerBankAccountResponse> observer) {
        getCardServices().addBankAccountInformation(request)
        .compose(SchedulerTransformers.flowableSchedulers())
        .subscribe(observer);
    }

    public void getBankName(BankNameRequest params, io.reactivex.observers.DisposableSingleObserver<BankNameResponse> observer) {
        getCardServices().getBank(params)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * doOnComplete sits ahead of the transformer, so once the primary-account call completes, a
     * new bank-account fetch is subscribed to orderedBankAccounts before observer's onComplete
     * runs. The two observers finish independently: observer may complete before the list arrives,
     * and an error from the refreshed request goes to orderedBankAccounts, not to observer. If the
     * primary-account call fails, no refresh happens.
     */
    public void setAsPrimaryAccount2(BankAccountIdRequest account, io.reactivex.observers.DisposableSingleObserver<List<Account>> orderedBankAccounts, DisposableCompletableObserver observer) {
        getCardServices().setAsPrimaryAccount(account)
                .doOnComplete(() -> refreshBankAccounts(orderedBankAccounts))
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * Delegates to fetchBankAccounts, so observer receives the mapped list after the cache step.
     */
    public void loadBankAccounts(io.reactivex.observers.DisposableSingleObserver<List<Account>> observer) {
        fetchBankAccounts(observer);
    }

    /**
     * Unlike fetchBankAccounts, this applies no scheduler transformer and subscribes nothing. Each
     * subscription by the caller makes a new request and runs the cache step again.
     */
    public Single<List<Account>> getBankAccounts() {
        return getCardServices().getBankAccountInformation()
                .map(AccountRepository::toAccountList)
                .map(allAccounts -> cacheBankAccountList(allAccounts));
    }

    /**
     * Maps the response through toAccountList, then cacheAllBankAccounts, then the transformer. A
     * null from toAccountList fails the map in RxJava 2 and reaches observer's onError, skipping
     * the cache.
     */
    private void fetchBankAccounts(io.reactivex.observers.DisposableSingleObserver<List<Account>> observer) {
        getCardServices().getBankAccountInformation()
                .map(AccountRepository::toAccountList)
                .map(allAccounts -> cacheAllBankAccounts(allAccounts))
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    private static List<Account> cacheAllBankAccounts(List<Account> allAccounts) throws Exception {
        AppConfig.Companion companion = AppConfig.Companion;
        // Caches only when an AppConfig instance exists and its isCompleted() returns false. For a
        // list of 3 accounts with isCompleted() false, the 3 are stored and passed on. With
        // isCompleted() true, or with no instance, nothing is stored, but the same 3 still reach
        // the observer. An empty list is stored like any other.
        if (companion.getInstance() != null && !companion.getInstance().isCompleted()) {
            ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", allAccounts);
        }
        // Returned unchanged, so the map step passes the list through whether or not it was
        // cached.
        return allAccounts;
    }

    /**
     * Same check and key as cacheAllBankAccounts. getBankAccounts uses this one, so both paths
     * write the same cache entry.
     */
    private static List<Account> cacheBankAccountList(List<Account> allAccounts) throws Exception {
        AppConfig.Companion companion = AppConfig.Companion;
        if (companion.getInstance() != null && !companion.getInstance().isCompleted()) {
            ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", allAccounts);
        }
        return allAccounts;
    }

    /**
     * Runs inside doOnComplete, whose Action may throw, hence the Exception declaration; it only
     * starts fetchBankAccounts on the given observer.
     */
    private void refreshBankAccounts(io.reactivex.observers.DisposableSingleObserver<List<Account>> observer) throws Exception {
        fetchBankAccounts(observer);
    }

    /**
     * Private. getCardActivationStatus is the public entry and passes both arguments through
     * unchanged.
     */
    private void fetchCardActivationStatus(io.reactivex.observers.DisposableSingleObserver<CardActivationStatusResponse> observer, CardActivationStatusRequest params) {
        getCardServices().getCardActivationStatus(params)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Here observer comes before params, unlike the other methods in this class that take both a
     * request and an observer.
     */
    public void getCardActivationStatus(io.reactivex.observers.DisposableSingleObserver<CardActivationStatusResponse> observer, CardActivationStatusRequest params) {
        fetchCardActivationStatus(observer, params);
    }

    /**
     * maybeSchedulers is used here instead of flowableSchedulers or completableSchedulers,
     * together with a DisposableMaybeObserver.
     */
    public void getIncomeInformation(Card card, io.reactivex.observers.DisposableMaybeObserver<IncomeInformationResponse> observer) {
        getCardServices().getCustomerIncomeInformation(card)
                .compose(SchedulerTransformers.maybeSchedulers())
                .subscribe(observer);
    }

    public Single<MailingAddressResponse> getMailingAddress(Card card) {
        return getCardServices().getMailingAddress(card);
    }

    public void getPhoneAndEmail2(Card card, io.reactivex.observers.DisposableSingleObserver<PhoneEmailResponse> observer) {
        getCardServices().getPhoneAndEmail(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Calls hasPendingPayments for the given bank account id; the PendingPaymentResponse goes to
     * observer's onSuccess.
     */
    public void getPendingPayments(BankAccountIdRequest request, io.reactivex.observers.DisposableSingleObserver<PendingPaymentResponse> observer) {
        getCardServices().hasPendingPayments(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Unlike setAsPrimaryAccount2, this neither reloads nor touches the cached bank-account list.
     */
    public void removeBankAccount2(BankAccountIdRequest request, DisposableCompletableObserver observer) {
        getCardServices().removeBankAccount(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

}
