/*
 * Drives a bank account list screen: it loads accounts, turns them into rows with headers and
 * verification status text, and sends the user to the verification, detail or add-account screens.
 * saveState reads launch flags from a Bundle, subscribes to EventBus, then either fetches accounts
 * or reads AccountRepository. Both paths reach showAccounts, which shows one empty row or maps
 * each account to a row on the schedulers from SchedulerTransformers and hands the result to the
 * items observer. The accounts, items and one-shot flag fields are shared by all these paths.
 * Event 13 reloads the accounts and marks them updated for showHomeScreen, and onRefresh2 ends the
 * subscriptions.
 */
package app.bank.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew;
import com.raldevan.mobile.utils.AccountRepository;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;

import app.bank.item.BankAccountItem;
import app.bank.item.EmptyItem;
import app.bank.item.HeaderItem;
import app.bank.ui.BankListView;
import app.bank.ui.DialogHostView;
import app.bankaccount.BankAccountNavigatorImpl;
import app.bankverification.model.BAVStatusIntentModel;
import app.config.AppConfig;
import app.dialog3.ConfirmationDialogModel;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;
import app.ui.listener.ValueListener;
import app.ui.listeners.ActivityCallbacks;
import common.result.ListItem;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BankAccountPresenter extends ParentPresenter implements DialogHostView {

    /**
     * Screen this presenter renders into; async callbacks check isViewAttached or isAlive before
     * touching it.
     */
    private final BankListView view;
    /**
     * Rows currently shown. setItems replaces the contents in place, so this list instance never
     * changes and is the same object handed to view.showBanks.
     */
    private final List<ListItem> items;
    private final ActivityCallbacks navigator;
    /**
     * Set by markListLoaded after the first updateListView and never cleared, so only the first
     * call shows the rows; later calls go to view.showBankEmpty.
     */
    private boolean listLoaded;
    private final CompositeDisposable disposables;
    /**
     * Copied from the launch Bundle in saveState and forwarded in every Bundle or intent model
     * built here.
     */
    private boolean isFromPayBill = false;
    /**
     * One-shot flag: whichever path consumes it, showAccounts or updateAddButton, clears it before
     * calling showOptions, so it opens the add-account screen once for each saveState that sets
     * it.
     */
    private boolean isFromBranchDeeplinkAddBank = false;
    /**
     * One-shot like the deeplink flag; cleared by clearAddFromFlag or by the empty-list branch of
     * showAccounts before showOptions runs.
     */
    private boolean isFromAddBank = false;
    /**
     * Replaced in saveState by the bundle value or the selected card's id; used as the fallback
     * card in getAccountCard and forwarded to the screens opened here.
     */
    private String selectedCardId = "";
    /**
     * Null when the bundle lacks the key, and passed on as is.
     */
    private String deepLinkReferenceId;
    /**
     * Last loaded accounts; null until the first load, and refreshAccountsView swaps null for an
     * empty list. getAccountAt and showOptions read it, so a load must have happened before they
     * run.
     */
    private List<Account> accounts;
    /**
     * Set by onAccountsChanged; showHomeScreen only reports updates while it is true.
     */
    private boolean accountsUpdated;

    /**
     * Nothing is loaded or subscribed here; saveState starts both.
     */
    public BankAccountPresenter(Application application, BankListView view, ActivityCallbacks activityCallbacks) {
        super(application);
        this.view = view;
        this.navigator = activityCallbacks;
        this.items = new ArrayList<>();
        this.disposables = new CompositeDisposable();
        this.accountsUpdated = false;
    }

    /**
     * With AppConfig present and completed, loading is left to the view. Otherwise the profile API
     * is called, but only if the internet check passes, and the results go to the account
     * observer.
     */
    private void fetchBankAccounts() {
        if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted()) {
            view.fetchCustomerBankAccounts();
        } else if (checkInternetAndStartProgress(view)) {
            getProfileApiHelper().loadBankAccounts(createAccountObserver());
        }
    }

    /**
     * Scans every stored account, not just the clicked one, and prompts for the first with
     * verification status 0 or 1; the return after each prompt means at most one dialog. Example:
     * with stored accounts [status 3, status 0], clicking the first shows the verify-now dialog
     * for the second. Only when none match does verification start for the clicked account.
     */
    private void checkVerificationAndPrompt(Account account) {
        List<Account> accounts = AccountRepository.getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account accountObj = accounts.get(i);
            if (accountObj.getVerificationStatus() != null) {
                if (accountObj.getVerificationStatus().getStatus() == 0) {
                    // Verify-now dialog; its onPositionReset callback starts verification of this
                    // matched account.
                    view.showBankOptions(buildVerificationDialog(accountObj, true), new ValueListener() {
                        @Override
                        public void onPositionChanged(int position) {

                        }

                        @Override
                        public void onPositionReset(int position) {
                            startVerificationActivity(accountObj);
                        }
                    });
                    return;
                } else if (accountObj.getVerificationStatus().getStatus() == 1) {
                    // Status 1 uses the learn-more dialog, whose onPositionReset callback opens
                    // the verification-unavailable screen instead.
                    view.showBankOptions(buildVerificationDialog(accountObj, false), new ValueListener() {
                        @Override
                        public void onPositionChanged(int position) {
                        }

                        @Override
                        public void onPositionReset(int position) {
                            openVerificationUnavailable(accountObj);
                        }
                    });
                    return;
                }
            }
        }

        startVerificationActivity(account);
    }

    /**
     * Adapter so integer events from EventBus reach onEventReceived.
     */
    private Consumer<Integer> createVerificationConsumer() {
        return new Consumer<Integer>() {
            @Override
            public void accept(Integer eventId) throws Exception {
                onEventReceived(eventId);
            }
        };
    }

    /**
     * Events that arrive after the view is gone are dropped, and every id other than 13 is
     * ignored.
     */
    private void onEventReceived(Integer eventId) throws Exception {
        if (isAlive(view)) {
            // 13: the stored bank accounts have changed
            if (eventId == 13) {
                onAccountsChanged();
            }
        }
    }

    /**
     * The index counts every row, headers included, and the row there must be a BankAccountItem or
     * the cast throws. Example: rows [Primary header, A, Secondary header, B] with index 3 give B.
     * The account is looked up by id in the accounts field, and the result is null when none
     * matches.
     */
    private Account getAccountAt(int index) {
        BankAccountItem item = (BankAccountItem) getItems().get(index);
        for (Account account : accounts) {
            if (account.getBankAccountId() == item.getBankAccountId()) {
                return account;
            }
        }
        return null;
    }

    /**
     * Maps one account to a row: formatted name and bank suffix, the primary flag, a verified
     * badge shown only for verified accounts, and status views set by applyStatusVisibility.
     */
    private ListItem toAccountItem(Account account) {
        BankAccountItem bankAccountItem = new BankAccountItem();
        bankAccountItem.setName(AppUtils.formatAccountName(account.getAccountType(), getApplication()));
        bankAccountItem.setBankAccountId(account.getBankAccountId());
        bankAccountItem.setBankDetails(AppUtils.formatBankSuffix(account.getBank(), account.getAccountNumber()));
        bankAccountItem.setPrimary(account.isPrimary());
        bankAccountItem.setVerifiedVisibility(account.isVerified() ? View.VISIBLE : View.GONE);
        applyStatusVisibility(account, bankAccountItem);
        return bankAccountItem;
    }

    /**
     * Both callbacks do nothing once the view is detached. Success tags the user by whether the
     * list is empty and stores it. Failure keeps the previous accounts, which refreshAccountsView
     * turns into an empty list if none were loaded. The observer is registered through the
     * parent's addDisposable, not this class's disposables.
     */
    private DisposableSingleObserver<List<Account>> createAccountObserver() {
        DisposableSingleObserver<List<Account>> observer = new DisposableSingleObserver<List<Account>>() {
            @Override
            public void onSuccess(@NonNull List<Account> accounts) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    if (accounts.isEmpty()) {
                        UrbanAirshipTagUtils.INSTANCE.applyTag("bank_account_not_on_file");
                    } else {
                        UrbanAirshipTagUtils.INSTANCE.applyTag("bank_account_on_file");
                    }
                    BankAccountPresenter.this.accounts = accounts;
                    refreshAccountsView();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    refreshAccountsView();
                }
            }
        };
        addDisposable(observer);
        return observer;
    }

    private List<ListItem> getItems() {
        return this.items;
    }

    private void startVerificationActivity(Account account) {
        Intent intent = new BankAccountNavigatorImpl().resolveVerificationIntent(
                new BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                        .setContext(getApplication())
                        .setAccount(account)
                        .setCard(getAccountCard(account))
                        .setDestinationClass(BankAccountVerificationActivityNew.class)
                        .setFromPayBill(isFromPayBill)
                        .setNotNowClickAction(2)
                        .build()
        );
        // The resolver may return null, in which case nothing is launched.
        if (intent != null) {
            // Request code 20 is the one onResultReceived checks for.
            view.startBankActivity(intent, 20);
        }
    }

    /**
     * Prefers the card id recorded in the account's verification status; without one, falls back
     * to selectedCardId.
     */
    private Card getAccountCard(Account account) {
        if (account.getVerificationStatus() != null && account.getVerificationStatus().getCardId() != null) {
            return CardUtils.getCardById(account.getVerificationStatus().getCardId());
        }
        return CardUtils.getCardById(selectedCardId);
    }

    private ListItem createHeaderItem(String title) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.setTitle(title);
        return headerItem;
    }

    /**
     * The status extra is fixed at 1, matching the only caller, which handles accounts with status
     * 1.
     */
    private void openVerificationUnavailable(Account accountObj) {
        Intent accountVerificationUnavailableIntent = new Intent(getApplication(), BankAccountVerificationActivityNew.class);
        accountVerificationUnavailableIntent.putExtra(
                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                5);
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_CARD_ID", selectedCardId);
        bundle.putParcelable("accountObj", accountObj);
        bundle.putBoolean("canUpdate", accountObj.canUpdate());
        bundle.putLong("status", 1L);
        bundle.putBoolean("ACCOUNT_VERIFICATION_UNAVAILABLE", true);
        accountVerificationUnavailableIntent.putExtras(bundle);
        view.handleIntentResult(accountVerificationUnavailableIntent);
    }

    /**
     * Rows are stored even when the view is detached, so a later render has them; the view itself
     * is only updated while attached. Errors are logged and leave the previous rows. The observer
     * joins this class's disposables, so onRefresh2 cancels a pending build.
     */
    private DisposableSingleObserver<List<ListItem>> createItemsObserver() {
        DisposableSingleObserver<List<ListItem>> observer = new DisposableSingleObserver<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> items) {
                setItems(items);
                if (view.isViewAttached()) {
                    updateListView();
                    view.showBankName(getString(R.string.title_add_bank_account));
                    updateAddButton(accounts);
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("BankAccountInformationPresenter", "Error : " + e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    private ListItem createEmptyItem() {
        return new EmptyItem();
    }

    /**
     * Finds the learn_more string inside this account's warning text and makes just that range
     * clickable; returns null when the warning doesn't contain it. Example: if the warning were
     * "Account not valid. Learn More" and the substring "Learn More", the span would cover indexes
     * 19 to 29, end exclusive.
     */
    private CharSequence createLearnMoreSpan(int status, final Account account) {

        String warningText = getStatusWarningText(status, account);
        String subString = getString(R.string.learn_more);
        int indexOfString = warningText.indexOf(subString);

        if (indexOfString != -1) {
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(warningText);
            int lengthOfString = indexOfString + subString.length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tracking runs first, then the click follows the same path as a row tap
                    // through onAccountClicked.
                    trackLearnMoreClick(account);
                    onAccountClicked(account);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimaryNew));
                    ds.setTypeface(FontManager.getInstance().getCachedTypeface(getApplication(),
                            "fonts/OpenSans-Semibold.ttf"));
                    ds.setUnderlineText(false);
                }
            }, indexOfString, lengthOfString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableStringBuilder;
        }
        return null;
    }

    /**
     * isVerifyNow picks the positive label, verify-now or learn-more. The dialog can't be
     * cancelled, so the user must choose one of the two buttons. The description is formatted with
     * the last four digits of the account number.
     */
    private ConfirmationDialogModel buildVerificationDialog(Account accountObj, boolean isVerifyNow) {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.bank_account_verification_title))
                .setDescription(String.format(getString(R.string.bank_account_verification_warning_message),
                        AppUtils.getLastFourOrBlank(accountObj.getAccountNumber())))
                .setPositiveButtonTitle(isVerifyNow ? getString(R.string.verify_now_text) : getString(R.string.learn_more))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_bank_verification_status)
                .setImageIconVisibility(true)
                .build();
    }

    /**
     * Chooses text from the account's own verification status. Statuses 0 and 9 share a case, but
     * text is set only for status 0 with AppConfig completed and the account not ready to verify.
     * Statuses 1 and 2 give the not-valid text, 3 gives the required text, and any other status,
     * or none, gives an empty string.
     */
    private String getStatusWarningText(int status, Account account) {
        String warningText = "";
        if (account.getVerificationStatus() != null) {
            switch (account.getVerificationStatus().getStatus()) {
                case 9:
                case 0:
                    if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted()
                            && !account.getVerificationStatus().isReadyToVerify()
                            && account.getVerificationStatus().getStatus() == 0) {
                        warningText = getString(R.string.verification_pending_warning_text);
                    }
                    break;
                case 2:
                case 1:
                    warningText = getString(R.string.account_not_valid_warning_text);
                    break;

                case 3:
                    warningText = getString(R.string.verification_required_warning_text);
                    break;
            }
        }
        return warningText;
    }

    /**
     * Turns a null accounts field into an empty list and writes it back, so showAccounts gets a
     * non-null list and showOptions can call isEmpty afterwards.
     */
    private void refreshAccountsView() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        showAccounts(accounts);
        DebugLogger.logDebug("BankAccountInformationPresenter", "Bank Account " + accounts);
    }

    /**
     * Four accounts is the cap: with 3 accounts showBankList is called, with 4 or more
     * showBankLoading. Without a completed AppConfig, AccountRepository.isAddAllowed must also
     * agree. Below the cap, any pending one-shot add flags are consumed and the add-account screen
     * is opened.
     */
    private void updateAddButton(@NonNull List<Account> accounts) {
        if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted()) {
            if (accounts.size() < 4) {
                if (isFromBranchDeeplinkAddBank) {
                    isFromBranchDeeplinkAddBank = false;
                    showOptions();
                }
                clearAddFromFlag();
                view.showBankList();
            } else {
                view.showBankLoading();
            }
        } else {
            if (accounts.size() < 4 && AccountRepository.isAddAllowed(accounts)) {
                if (isFromBranchDeeplinkAddBank) {
                    isFromBranchDeeplinkAddBank = false;
                    showOptions();
                }
                clearAddFromFlag();
                view.showBankList();
            } else {
                view.showBankLoading();
            }
        }
    }

    /**
     * Clears the flag before showOptions, so a repeated render won't open the add-account screen
     * again.
     */
    private void clearAddFromFlag() {
        if (isFromAddBank) {
            isFromAddBank = false;
            showOptions();
        }
    }

    /**
     * The subscription joins disposables, so onRefresh2 ends it.
     */
    private void subscribeToEvents() {
        Disposable disposable = EventBus.instance.observe(Integer.class)
                .subscribe(createVerificationConsumer());
        disposables.add(disposable);
    }

    private void handleVerificationResult(Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, so only an explicit result of 1 reaches the view.
            int result = intent.getIntExtra("bank_account_verification_status_result", 0);
            if (result == 1) {
                view.handleNewIntent(intent);
            }
        }
    }

    /**
     * With AppConfig completed, every click starts verification. Otherwise status 3 is tracked and
     * may prompt about another stored account first. On this path the account's verification
     * status must be non-null, since it is read without a check.
     */
    private void onAccountClicked(Account account) {
        if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted()) {
            startVerificationActivity(account);
        } else if (account.getVerificationStatus().getStatus() == 3) {
            AnalyticsHelper.trackAction(getApplication(),
                    getString(R.string.sub_category_bank_acct_info),
                    getString(R.string.sub_subcategory_clicked_verification_required_learn_more),
                    getString(R.string.empty));
            checkVerificationAndPrompt(account);
        } else {
            startVerificationActivity(account);
        }
    }

    /**
     * The first call shows the rows and sets listLoaded; every later call, such as a re-render
     * after event 13, goes to view.showBankEmpty instead.
     */
    private void updateListView() {
        if (!isListLoaded()) {
            view.showBanks(getItems());
            markListLoaded();
        } else {
            view.showBankEmpty();
        }
    }

    private boolean isListLoaded() {
        return listLoaded;
    }

    /**
     * Only the first row is checked for primary. The list must be non-empty and start with a
     * BankAccountItem, and it is changed in place. Examples: [P, A, B] becomes [Primary header, P,
     * Secondary header, A, B]; [P] becomes [Primary header, P]; [A, B] with A not primary becomes
     * [Secondary header, A, B].
     */
    private List<ListItem> addHeaders(List<ListItem> baseAccountList) throws Exception {
        DebugLogger.logDebug("BankAccountInformationPresenter", "base " + baseAccountList);
        boolean isSecondary = true;
        if (((BankAccountItem) baseAccountList.get(0)).isPrimary()) {
            if (baseAccountList.size() == 1) {
                isSecondary = false;
            }
            // Inserting at 0 shifts the primary row to index 1, which is why the secondary header
            // goes in at index 2.
            baseAccountList.add(0, createHeaderItem(getString(R.string.primary_account)));
            if (isSecondary) {
                baseAccountList.add(2, createHeaderItem(getString(R.string.secondary_account)));
            }
        } else {
            baseAccountList.add(0, createHeaderItem(getString(R.string.secondary_account)));
        }
        return baseAccountList;
    }

    /**
     * Does nothing without a navigator; the account may be null when selectTab found no match.
     */
    private void openAccountDetail(Account account) {
        if (navigator != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("accountObj", account);
            bundle.putBoolean("is_from_pay_bill", isFromPayBill);
            bundle.putString("bundle_deep_link_reference_id", deepLinkReferenceId);
            bundle.putString("SELECTED_CARD_ID", selectedCardId);
            navigator.showBankAccountDetails(bundle);
        }
    }

    /**
     * For an empty list, the rows become a single empty row, analytics and the not-on-file tag are
     * recorded, and either one-shot add flag opens the add-account screen once, with both flags
     * cleared first. Otherwise rows are built on the schedulers from SchedulerTransformers and
     * delivered to the items observer, which also updates the add button.
     */
    private void showAccounts(@NonNull List<Account> accounts) {
        if (accounts.isEmpty()) {
            showEmptyState();
            trackAddAccount();
            updateListView();
            view.showBankLabel(getString(R.string.text_continue));
            UrbanAirshipTagUtils.INSTANCE.applyTag("bank_account_not_on_file");
            if (isFromBranchDeeplinkAddBank || isFromAddBank) {
                isFromBranchDeeplinkAddBank = false;
                isFromAddBank = false;
                showOptions();
            }
        } else {
            UrbanAirshipTagUtils.INSTANCE.applyTag("bank_account_on_file");
            Observable.fromIterable(accounts)
                    .map(this::toAccountItem)
                    .toList()
                    .map(this::addHeaders)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(createItemsObserver());
        }
    }

    private void markListLoaded() {
        listLoaded = true;
    }

    /**
     * Status 0 shows the pending learn-more text only when the account is not ready to verify and
     * AppConfig is completed, and a verify-now button otherwise. Status 1 shows verify-now.
     * Statuses 2 and 3 show learn-more text built for their status. Any other status, or none,
     * hides the status views.
     */
    private void applyStatusVisibility(Account account, BankAccountItem bankAccountItem) {
        if (account.getVerificationStatus() != null) {
            switch (account.getVerificationStatus().getStatus()) {
                case 0:
                    // Objects.requireNonNull throws NullPointerException if AppConfig has no
                    // instance, but only when the earlier conditions hold, since && stops at the
                    // first false one.
                    if ((account.getVerificationStatus().getStatus() == 0)
                            && (!account.getVerificationStatus().isReadyToVerify())
                            && Objects.requireNonNull(AppConfig.Companion.getInstance()).isCompleted()) {
                        // 9: verification pending
                        bankAccountItem.setStatusText(createLearnMoreSpan(9, account));
                        bankAccountItem.setStatusVisible(true);
                        bankAccountItem.setVerifyNowVisibility(View.GONE);
                        bankAccountItem.setLearnMoreVisibility(View.VISIBLE);
                    } else {
                        bankAccountItem.setStatusVisible(true);
                        bankAccountItem.setVerifyNowVisibility(View.VISIBLE);
                    }
                    bankAccountItem.setNotNowVisibility(View.VISIBLE);
                    break;
                case 1:
                    bankAccountItem.setStatusVisible(true);
                    bankAccountItem.setNotNowVisibility(View.VISIBLE);
                    bankAccountItem.setVerifyNowVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    bankAccountItem.setStatusVisible(true);
                    bankAccountItem.setLearnMoreVisibility(View.VISIBLE);
                    bankAccountItem.setNotNowVisibility(View.VISIBLE);
                    bankAccountItem.setStatusText(createLearnMoreSpan(account.getVerificationStatus().getStatus(), account));
                    break;
                default:
                    bankAccountItem.setStatusVisible(false);
                    bankAccountItem.setVerifyNowVisibility(View.GONE);
                    bankAccountItem.setNotNowVisibility(View.GONE);
                    break;
            }
        } else {
            bankAccountItem.setStatusVisible(false);
            bankAccountItem.setVerifyNowVisibility(View.GONE);
            bankAccountItem.setNotNowVisibility(View.GONE);
        }
    }

    /**
     * Clears and refills rather than replacing the list, so the same instance is kept.
     */
    private void setItems(@NonNull List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Sets the view's position from the not-on-file string resource and records the matching
     * analytics state.
     */
    private void trackNotOnFile() {
        view.setBankPosition(R.string.ua_add_bank_account_not_on_file);
        AnalyticsHelper.trackStateWithSubCategories(getApplication(),
                getString(R.string.category),
                getString(R.string.sub_category_add_bank_account),
                getString(R.string.sub_subcategory_not_on_file),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_not_on_file));
    }

    private void trackAddAccount() {
        AnalyticsHelper.trackStateWithSubCategories(getApplication(),
                getString(R.string.category),
                getString(R.string.sub_category_add_bank_account),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_add_bank_account));
    }

    private void trackAddAccountStart() {
        AnalyticsHelper.trackStateWithSubCategories(getApplication(),
                getString(R.string.category),
                getString(R.string.sub_category_add_bank_account),
                getString(R.string.sub_subcategory_start),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_add_bank_account_start));
    }

    /**
     * Applies the same status rules as getStatusWarningText, so a click is tracked under the text
     * that was shown; status 9 and unknown statuses record nothing.
     */
    private void trackLearnMoreClick(Account account) {
        if (account.getVerificationStatus() != null) {
            switch (account.getVerificationStatus().getStatus()) {
                case 0:
                    if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted() && (!account.getVerificationStatus().isReadyToVerify())) {
                        AnalyticsHelper.trackAction(getApplication(),
                                getString(R.string.sub_category_bank_acct_info),
                                getString(R.string.sub_sub_category_clicked_verification_pending_learn_more),
                                getString(R.string.empty));
                    }
                    break;
                case 1:
                case 2:
                    AnalyticsHelper.trackAction(getApplication(),
                            getString(R.string.sub_category_bank_acct_info),
                            getString(R.string.sub_sub_category_clicked_not_valid_learn_more),
                            getString(R.string.empty));
                    break;
                case 3:
                    AnalyticsHelper.trackAction(getApplication(),
                            getString(R.string.sub_category_bank_acct_info),
                            getString(R.string.sub_subcategory_clicked_verification_required_learn_more),
                            getString(R.string.empty));
                    break;
            }
        }
    }

    /**
     * Replaces all rows with one EmptyItem.
     */
    private void showEmptyState() {
        ListItem emptyItem = createEmptyItem();
        List<ListItem> itemList = new ArrayList<>();
        itemList.add(emptyItem);
        setItems(itemList);
    }

    /**
     * The index refers to a row in items; a row with no matching account does nothing.
     */
    @Override
    public void showTab(int index) {
        Account account = getAccountAt(index);
        if (account != null) {
            AnalyticsHelper.trackAction(getApplication(),
                    getString(R.string.sub_category_bank_acct_info),
                    getString(R.string.sub_sub_category_clicked_verify_now),
                    getString(R.string.empty));
            onAccountClicked(account);
        }
    }

    @Override
    public void onRefresh2() {
        // A disposed CompositeDisposable disposes anything added later right away, so
        // subscriptions or row builds started after this call are cancelled at once.
        disposables.dispose();
    }

    @Override
    public void showHomeScreen() {
        // Reports only after onAccountsChanged has run, and only while the view is alive.
        if (accountsUpdated) {
            Intent intent = new Intent();
            intent.putExtra("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE",
                    "bank_accounts_updated_action");
            if (isAlive(view)) {
                view.handleBankIntent(intent);
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // Read first but acted on last, after the flags, card id and event subscription are set,
        // so a fetch sees the final state.
        boolean canFetchBankAccounts = bundle.getBoolean("should_fetch_bank_accounts", false);
        this.isFromPayBill = bundle.getBoolean("is_from_pay_bill");
        this.isFromBranchDeeplinkAddBank = bundle.getBoolean("is_from_branch_deeplink_add_bank", false);
        this.isFromAddBank = bundle.getBoolean("is_from_add_bank", false);
        // The default is computed before the lookup, so CardUtils.getSelectedCard() is called even
        // when the bundle has the key.
        selectedCardId = bundle.getString("SELECTED_CARD_ID", CardUtils.getSelectedCard().getCardId());
        deepLinkReferenceId = bundle.getString("branch_deep_link_reference_id", null);
        subscribeToEvents();
        // Either fetches fresh accounts or renders the stored ones right away.
        if (canFetchBankAccounts) {
            fetchBankAccounts();
        } else {
            accounts = AccountRepository.getAccounts();
            refreshAccountsView();
        }
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 20: request code of the bank account verification screen
            if (requestCode == 20) {
                handleVerificationResult(data);
            }
        }
    }

    public void onAccountsChanged() {
        // Reloads from the repository and re-renders; this also runs for event 13. Setting
        // accountsUpdated lets showHomeScreen report the change.
        List<Account> accounts = AccountRepository.getAccounts();
        accountsUpdated = true;
        this.accounts = accounts;
        showAccounts(accounts);
    }

    @Override
    public void selectTab(int index) {
        // A null account, when no row matches, fails the first test and is tracked as secondary,
        // then is still passed to openAccountDetail.
        Account account = getAccountAt(index);
        if (account != null && account.isPrimary()) {
            AnalyticsHelper.trackAction(getApplication(),
                    getString(R.string.sub_category_bank_acct_info),
                    getString(R.string.sub_sub_category_clicked_primary_acct),
                    getString(R.string.empty));
        } else {
            AnalyticsHelper.trackAction(getApplication(),
                    getString(R.string.sub_category_bank_acct_info),
                    getString(R.string.sub_sub_category_clicked_secondary_acct),
                    getString(R.string.empty));
        }
        openAccountDetail(account);
    }

    @Override
    public void closeScreen() {
        // Reloads the stored accounts and re-renders, like saveState without a fetch.
        this.accounts = AccountRepository.getAccounts();
        refreshAccountsView();
    }

    @Override
    public void showOptions() {
        // Needs a navigator, and accounts must already be set because isEmpty is called on it. An
        // empty list tracks the not-on-file state; otherwise the add-account start state is
        // tracked.
        if (navigator != null) {
            if (accounts.isEmpty()) {
                trackNotOnFile();
            } else {
                view.setBankPosition(R.string.ua_add_bank_account_start);
                trackAddAccountStart();
            }
            Bundle bundle = new Bundle();
            // From here checking_account_present is always false.
            bundle.putBoolean("checking_account_present", false);
            bundle.putBoolean("is_from_pay_bill", isFromPayBill);
            bundle.putString("bundle_deep_link_reference_id", deepLinkReferenceId);
            bundle.putString("SELECTED_CARD_ID", selectedCardId);
            navigator.showBankAccountVerification(bundle, getString(R.string.title_add_bank_account_information));
        }
    }
}
