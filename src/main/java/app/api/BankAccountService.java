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

import io.reactivex.observers.c_2;
import io.reactivex.v_2;

import java.util.List;

import app.cache.ObjectCache;
import app.config.AppConfig;
import app.logging.SchedulerTransformers;

/**
 * Card-service calls for bank accounts, profile data and card status. Bank account lists are also
 * written to ObjectCache under ALL_BANK_ACCOUNTS.
 */
public class BankAccountService extends BaseApiHelper {
    BankAccountService(VelleVel context) {
        super(context);
    }

    public void requestCardHolderAgreement(Card card, c_2 observer) {
        getCardServices().requestCardHolderAgreement(card)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void startBankAccountVerification2(StartBankAccountVerificationRequest request, c_2 observer) {
        getCardServices().startBankAccountVerification(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void updatePassword(UpdatePasswordRequest body, c_2 observer) {
        getCardServices().updatePasswordRequest(body)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void updateBankAccountInformation2(UpdateBankAccountInformationRequest request, io.reactivex.observers.f_2<AddUpdateCustomerBankAccountResponse> observer) {
        getCardServices().updateBankAccountInformation(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void updateIncomeInformation2(IncomeInformationRequest request, c_2 observer) {
        getCardServices().updateIncomeInformation(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    /**
     * This returns the service call as is, with no scheduler transformer and nothing attached.
     * validateBankAccountDeposit and getMailingAddress2 do the same.
     */
    public v_2<UpdateMailAddressResponse> updateMailAddress2(UpdateMailAddressRequest request) {
        return getCardServices().updateMailAddress(request);
    }

    public void updateMailingAddress2(UpdateMailingAddressRequest request, c_2 observer) {
        getCardServices().updateMailingAddress(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void updatePhoneAndEmail2(PhoneEmailRequestBody body, c_2 observer) {
        getCardServices().updatePhoneAndEmail(body)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public v_2<BankAccVerificationResponse> validateBankAccountDeposit(BankAccountVerificationRequest request) {
        return getCardServices().validateBankAccDeposit(request);
    }

    public void addBankAccountInformation2(UpdateBankAccountInformationRequest request, io.reactivex.observers.f_2<AddUpdateCustomerBankAccountResponse> observer) {
        getCardServices().addBankAccountInformation(request)
        .e(SchedulerTransformers.flowableSchedulers())
        .a(observer);
    }

    public void fetchBankName(BankNameRequest params, io.reactivex.observers.f_2<BankNameResponse> observer) {
        getCardServices().getBank(params)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * orderedBankAccounts and observer are separate. The first goes only to the follow-up
     * fetchBankAccounts started from the lambda, and the second only to the setAsPrimaryAccount
     * chain. That follow-up is a second request, and it rewrites the ALL_BANK_ACCOUNTS cache entry
     * under the same condition as cacheAllBankAccounts.
     */
    public void setAsPrimaryAccount2(BankAccountIdRequest account, io.reactivex.observers.f_2<List<Account>> orderedBankAccounts, c_2 observer) {
        getCardServices().setAsPrimaryAccount(account)
                .d(() -> refreshBankAccounts(orderedBankAccounts))
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    /**
     * This is the public entry to fetchBankAccounts. refreshBankAccounts reaches the same method.
     */
    public void loadBankAccounts(io.reactivex.observers.f_2<List<Account>> observer) {
        fetchBankAccounts(observer);
    }

    /**
     * It uses the same endpoint and cache key as fetchBankAccounts. No scheduler transformer is
     * applied and nothing is attached, so the caller does both.
     */
    public v_2<List<Account>> getBankAccounts() {
        return getCardServices().getBankAccountInformation()
                .p(AccountRepository::toAccountList)
                .p(allAccounts -> cacheBankAccountList(allAccounts));
    }

    /**
     * The cache step comes after toAccountList, so the cache holds the List<Account> and not the
     * raw response.
     */
    private void fetchBankAccounts(io.reactivex.observers.f_2<List<Account>> observer) {
        getCardServices().getBankAccountInformation()
                .p(AccountRepository::toAccountList)
                .p(allAccounts -> cacheAllBankAccounts(allAccounts))
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * The list is stored under ALL_BANK_ACCOUNTS only when AppConfig has an instance that is not
     * completed. With no instance, or a completed one, nothing is cached. Either way the same list
     * is returned so the chain continues, and a later store replaces the earlier entry.
     */
    private static List<Account> cacheAllBankAccounts(List<Account> allAccounts) throws Exception {
        AppConfig.Companion companion = AppConfig.Companion;
        if (companion.getInstance() != null && !companion.getInstance().isCompleted()) {
            ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", allAccounts);
        }
        return allAccounts;
    }

    /**
     * This has the same body as cacheAllBankAccounts and is used by getBankAccounts. Any change to
     * the cache rule must be made in both.
     */
    private static List<Account> cacheBankAccountList(List<Account> allAccounts) throws Exception {
        AppConfig.Companion companion = AppConfig.Companion;
        if (companion.getInstance() != null && !companion.getInstance().isCompleted()) {
            ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", allAccounts);
        }
        return allAccounts;
    }

    private void refreshBankAccounts(io.reactivex.observers.f_2<List<Account>> observer) throws Exception {
        fetchBankAccounts(observer);
    }

    /**
     * Private. getCardActivationStatus2 is the public entry and passes both arguments through
     * unchanged.
     */
    private void fetchCardActivationStatus(io.reactivex.observers.f_2<CardActivationStatusResponse> observer, CardActivationStatusRequest params) {
        getCardServices().getCardActivationStatus(params)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void getCardActivationStatus2(io.reactivex.observers.f_2<CardActivationStatusResponse> observer, CardActivationStatusRequest params) {
        fetchCardActivationStatus(observer, params);
    }

    /**
     * maybeSchedulers is used here instead of flowableSchedulers or completableSchedulers,
     * together with a d_2 observer.
     */
    public void getCustomerIncomeInformation2(Card card, io.reactivex.observers.d_2<IncomeInformationResponse> observer) {
        getCardServices().getCustomerIncomeInformation(card)
                .d(SchedulerTransformers.maybeSchedulers())
                .a(observer);
    }

    public v_2<MailingAddressResponse> getMailingAddress2(Card card) {
        return getCardServices().getMailingAddress(card);
    }

    public void getPhoneAndEmail2(Card card, io.reactivex.observers.f_2<PhoneEmailResponse> observer) {
        getCardServices().getPhoneAndEmail(card)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void hasPendingPayments2(BankAccountIdRequest request, io.reactivex.observers.f_2<PendingPaymentResponse> observer) {
        getCardServices().hasPendingPayments(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void removeBankAccount2(BankAccountIdRequest request, c_2 observer) {
        getCardServices().removeBankAccount(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

}
