/*
 * Drives a settings screen. It loads the profile for a card, builds collapsible sections through
 * SettingsItemBuilder, and sends each tap in setStepRes either to expand a section or to
 * navigateToSection by title. Security and Features fetch their eligibility only when first
 * expanded. ApiCallState objects and in-progress flags record what has been fetched, and Features
 * is rebuilt only after both the authorized user call and the credit protection call have
 * finished. Most observers are kept in one CompositeDisposable, which is cleared in showAccounts
 * and disposed in onRefresh2. Each profile load also compares the device's push permission with
 * the account's notification settings and sends an update when they differ.
 */
package notifications2;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.core.app.NotificationManagerCompat;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.others.NotificationSetting;
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.error.model.ErrorModel;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.activity.DeviceManagementActivity;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType;
import com.raldevan.mobile.phase2.offers.model.TinyCard;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.phase2.settings.activity.AccountNotificationsActivity;
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity;
import com.raldevan.mobile.ui.home.model.SettingsDetailItem;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.BiometricUtils;
import com.raldevan.mobile.utils.CardSelectionHelper;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CodeList;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse;
import com.google.android.gms.common.util.CollectionUtils;

import app.account.dashboard.AccountDataView;
import app.account.dashboard.AuthorisedUserView;

import app.api.ApiServiceProvider;
import app.cache.ObjectCache;
import app.config.AppConfig;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;
import app.notifications.NotificationOption;
import resource.ApiSuccess;
import resource.Resource;
import resource.ResourceError;
import app.settings.SettingsItemBuilder;
import app.state.ApiCallState;
import common.result.CardItem;
import common.result.ListItem;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;

public class SettingsPresenter extends ParentPresenter implements AccountDataView {
    /**
     * Holds the name of the EvaluationReasonType for the flow started last. onDeviceReady and
     * onBankError read it to choose which section to reopen, so every evaluation case sets it
     * before starting progress.
     */
    private String reasonType;
    /**
     * Package-visible so NotificationSettingsObserver can add its subscription. clear() disposes
     * what it holds and leaves it usable. dispose() also disposes anything added to it later.
     */
    final CompositeDisposable disposables;

    private final AuthorisedUserView view;
    private final SettingsItemBuilder sections;
    /**
     * Each state holds called, successful, failed and eligible flags. Security uses securityState,
     * while the Features section needs both of the next two.
     */
    private final ApiCallState securityState;
    private final ApiCallState creditProtectionState;
    private final ApiCallState authorizedUserState;

    private CreditProtectionOffer creditProtectionOffer;
    private AuthorisedUserDetail authorizedUser;

    /**
     * These are true while a request for that section is pending. The refresh methods return early
     * on them, so repeated taps do not start duplicate calls.
     */
    private boolean featuresInProgress;
    private boolean securityInProgress;
    private boolean paperlessOpted = false;

    /**
     * Holds the title of the section the user last tapped to expand. Late responses compare
     * against it to decide whether to expand their section or leave it collapsed.
     */
    private String expandedSection;
    private String uaDeepLinkReferenceId;
    private boolean fromUaDeeplink;
    private boolean fromBranchAddBank = false;

    private String deepLinkReferenceId;
    private boolean fromBranchDeeplink;
    private boolean openAccountNotifications;

    /**
     * Set by a successful profile load, by hideBankLoader and by bus event 6. The notification
     * methods read and change its settings list without a null check.
     */
    private UserAccountResponse userAccount;

    public SettingsPresenter(Application app, AuthorisedUserView view) {
        super(app);
        this.view = view;
        disposables = new CompositeDisposable();
        sections = new SettingsItemBuilder();
        securityState = new ApiCallState();
        creditProtectionState = new ApiCallState();
        authorizedUserState = new ApiCallState();
        // Integer events from the shared bus reach reloadUserAccount. Because this subscription
        // sits in disposables, the clear() in showAccounts also ends it.
        disposables.add(EventBus.instance.observe(Integer.class).subscribe(createStatusConsumer()));
    }

    @Override
    public void onRefresh() {
        // Settings are sent to the server only when CommonUtils reports that the OS permission and
        // the account's opt-in differ. This runs after every successful profile load.
        boolean isMismatched = CommonUtils.isPushOptInMismatched(userAccount, getApplication());
        if (isMismatched) {
            syncPushNotificationSettings();
        }
    }

    @Override
    public void showAccounts() {
        disposables.clear(); // Dispose all disposables
        // Resetting the flags and all three states makes the next expand of Security or Features
        // fetch again instead of reusing earlier eligibility.
        featuresInProgress = false;
        securityInProgress = false;
        resetSection("Features");
        resetSection("Security");
        sections.collapseAll();
        hideProgress();
        resetState(authorizedUserState);
        resetState(creditProtectionState);
        resetState(securityState);
    }

    private void reloadUserAccount(Integer it) throws Exception {
        // The event is unboxed for the comparison. Only value 6 reloads the account from
        // CardSelectionHelper; other values are ignored.
        if (it == 6) userAccount = CardSelectionHelper.getUserAccount();
    }

    private void hideProgress() {
        if (isAlive(view)) {
            view.hideUserLoader();
        }
    }

    /**
     * Called after a section's child rows change, so the view redraws from that index. Nothing
     * happens while the view is not alive.
     */
    private void refreshItem(int index) {
        if (isAlive(view)) {
            view.hideUserLoader();
            view.removeUserAt(index);
        }
    }

    /**
     * The Features section is rebuilt only when this call has completed and the credit protection
     * call has already completed. Whichever response arrives second triggers the rebuild.
     */
    private void setAuthorizedUserState(boolean isReceived) {
        authorizedUserState.setApiCalled(true);
        authorizedUserState.setSuccessful(isReceived);
        authorizedUserState.setFailed(!isReceived);
        // isFetched becomes true once the credit protection call has finished either way. If that
        // call is still pending, its own setter rebuilds later. Example: the authorized user call
        // returns first and nothing is rebuilt; credit protection then fails,
        // setCreditProtectionState sees authorizedUserState successful, and Features is rebuilt
        // once.
        boolean isFetched = creditProtectionState.isSuccessful() || creditProtectionState.isFailed();
        if (isFetched) {
            featuresInProgress = false;
            updateFeaturesSection();
        }
    }

    /**
     * This mirrors setAuthorizedUserState. The rebuild waits until the authorized user call has
     * completed.
     */
    private void setCreditProtectionState(boolean isReceived) {
        creditProtectionState.setApiCalled(true);
        creditProtectionState.setSuccessful(isReceived);
        creditProtectionState.setFailed(!isReceived);
        if (authorizedUserState.isSuccessful() || authorizedUserState.isFailed()) {
            featuresInProgress = false;
            updateFeaturesSection();
        }
    }

    private void loadPaperlessState() {
        // Reads the cached profile, not the userAccount field. paperlessOpted can only become true
        // here, so once set it stays true for this presenter.
        UserAccountResponse userAccount = (UserAccountResponse) ObjectCache.getInstance().get("USER_ACCOUNT");
        if (userAccount != null && userAccount.isPaperlessDocumentOpted()) {
            paperlessOpted = userAccount.isPaperlessDocumentOpted();
        }
        view.setUserFlag("Paperless Delivery", paperlessOpted);
    }

    public void fetchAuthorizedUser() {
        // The request card is built from the selected settings card's id.
        Card card = CardUtils.createCardWithId(CardUtils.getSelectedSettingCard().getCardId());
        // The observer registered itself in disposables when it was created, so clearing or
        // disposing the container cancels a pending call.
        getFeaturesApiHelper().getAuthorizedUserDetail(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createAuthorizedUserObserver());
    }

    @Override
    public void initCard(Application app, Card card) {
        // Blank placeholder rows are shown while the profile loads. The real rows come from
        // refreshSections after the request succeeds, completes with no value, or fails.
        view.setSelectedIndex(8);
        sections.populateBlankItems(getApplication());
        view.onUserRemoved();
        hideProgress();
        ApiServiceProvider.getInstance(app).getSettingsHelper()
                .getUserProfile(card)
                .map(response -> syncNotificationSettings(response))
                .compose(SchedulerTransformers.maybeSchedulers())
                .subscribe(createUserAccountObserver());
    }

    /**
     * Marks Security as finished. It fills in the child rows only if Security is still the section
     * last expanded; otherwise it collapses the row, so a late response does not reopen it. If
     * there is no Security row, it returns without doing anything.
     */
    private void updateSecuritySection() {
        int sectionIndex = sections.indexOfTitle("Security");
        if (sectionIndex == -1) return;

        SettingsDetailItem security = (SettingsDetailItem) getCardItems().get(sectionIndex);
        security.setApiCallCompleted(true);
        if (expandedSection.equals("Security")) {
            security.setExpanded(true);
            populateSecuritySection(sectionIndex);
            refreshItem(sectionIndex);
        } else {
            security.setExpanded(false);
            hideProgress();
        }
    }

    private void onSecurityApiResult(boolean isReceived) {
        securityState.setApiCalled(true);
        securityState.setSuccessful(isReceived);
        securityState.setFailed(!isReceived);

        // Refresh security section
        securityInProgress = false;
        updateSecuritySection();
    }

    public void fetchCreditProtection() {
        Card card = CardUtils.createCardWithId(CardUtils.getSelectedSettingCard().getCardId());
        getFeaturesApiHelper().getCreditProtectionOffer(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createCreditProtectionObserver());
    }

    @Override
    public BiometricManager createDeviceInfoHelper(Application app) {
        return BiometricManager.from(app);
    }

    @Override
    public void onDeviceReady() {
        String section = getString(R.string.empty);
        // Only a replacement-card evaluation maps to a section. Any other reason passes the
        // R.string.empty resource as the section name.
        if (EvaluationReasonType.MOBILE_PLASTIC_REQUEST.name().equals(reasonType)) {
            section = "Replacement Card";
        }
        view.setUserFlag(section, false);
    }

    private void startSecurityQuestionsFlow() {
        // reasonType is recorded even when the connection check fails. setRange is called only
        // when checkInternetAndStartProgress returns true.
        reasonType = EvaluationReasonType.MOBILE_SECURITY_QUESTIONS_UPDATE.name();
        if (checkInternetAndStartProgress(view)) {
            view.setRange(EvaluationReasonType.MOBILE_SECURITY_QUESTIONS_UPDATE.ordinal(), 994);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // When the bundle is null, the deep link fields keep their previous values. The two kinds
        // of deep link are checked separately, so both can act during one restore.
        if (savedInstanceState != null) {
            deepLinkReferenceId = savedInstanceState.getString("bundle_deep_link_reference_id", "");
            fromBranchDeeplink = savedInstanceState.getBoolean("is_from_branch_deeplink", false);
            uaDeepLinkReferenceId = savedInstanceState.getString("branch_ua_deep_link_reference_id", "");
            fromUaDeeplink = savedInstanceState.getBoolean("is_from_ua_deeplink", false);
            openAccountNotifications = savedInstanceState.getBoolean("ellipses_account_notifications", false);
        }
        // handleDeepLink never clears deepLinkReferenceId or fromBranchDeeplink, so the same link
        // is handled again on every later restore.
        if (fromBranchDeeplink && !TextUtils.isEmpty(deepLinkReferenceId)) {
            handleDeepLink();
        }
        if (fromUaDeeplink && !TextUtils.isEmpty(uaDeepLinkReferenceId)) {
            navigateToSection(uaDeepLinkReferenceId);
        }
        if (savedInstanceState != null) {
            // Opening bank account information from the bundle needs both the saved flag and
            // add_update_bank_account_flag to be on.
            if (savedInstanceState.getBoolean("ellipses_manage_bank_account", false) && ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
        	    navigateToSection("Bank Account Information");
        	}
        }
    }

    private void refreshSections() {
        sections.populateItems(getApplication());
    }

    private void refreshSecuritySection() {
        if (securityInProgress)  // Request already in progress
            return;
        if (securityState.isApiCalled() && !securityState.isFailed()) // Data already available
        {
            updateSecuritySection();
        } else if (checkInternetConnection(view)) {
            int sectionIndex = sections.indexOfTitle("Security");
            SettingsDetailItem security = (SettingsDetailItem) sections.getItems().get(sectionIndex);
            security.setApiCalled(true);
            security.setApiCallCompleted(false);
            hideProgress();
            securityInProgress = true;
            submitWelrovexEvaluation(CardUtils.getSelectedSettingCard());
        } else { // No internet connection
            updateSecuritySection();
        }
    }

    private void updateFeaturesSection() {
        int sectionIndex = sections.indexOfTitle("Features");
        if (sectionIndex == -1) return;

        SettingsDetailItem feature = (SettingsDetailItem) getCardItems().get(sectionIndex);
        feature.setApiCallCompleted(true);
        if (expandedSection.equals("Features")) {
            // The third flag is the paperless opt-in from userAccount. It is false when no profile
            // has loaded yet.
            sections.addCardItems(sectionIndex, authorizedUserState.isEligible(),
                    creditProtectionState.isEligible(),
                    userAccount != null && userAccount.isPaperlessDocumentOpted());
            feature.setExpanded(true);
            refreshItem(sectionIndex);
        } else {
            feature.setExpanded(false);
            hideProgress();
        }
    }

    private void refreshFeatures() {
        if (featuresInProgress)  // Request already in progress
            return;
        if (authorizedUserState.isApiCalled() &&
                !authorizedUserState.isFailed() &&
                creditProtectionState.isApiCalled() &&
                !creditProtectionState.isFailed()) // Data already available
        {
            updateFeaturesSection();
        } else if (checkInternetConnection(view)) {
            int sectionIndex = sections.indexOfTitle("Features");
            SettingsDetailItem feature = (SettingsDetailItem) sections.getItems().get(sectionIndex);
            feature.setApiCalled(true);
            feature.setApiCallCompleted(false);
            refreshItem(sectionIndex);
            // Each call is fetched again only if it never ran or it failed, so a successful result
            // is reused. Example: the authorized user call succeeded and credit protection failed,
            // so only fetchCreditProtection runs, and its response alone triggers the rebuild.
            if (!authorizedUserState.isApiCalled() || authorizedUserState.isFailed()) {
                // Clearing successful and failed here matters. Otherwise the other call's setter
                // would see this call as finished and rebuild with its old result while the new
                // request is still pending.
                authorizedUserState.setFailed(false);
                authorizedUserState.setSuccessful(false);
                fetchAuthorizedUser();
                featuresInProgress = true;
            }
            if (!creditProtectionState.isApiCalled() || creditProtectionState.isFailed()) {
                creditProtectionState.setFailed(false);
                creditProtectionState.setSuccessful(false);
                fetchCreditProtection();
                featuresInProgress = true;
            }
        } else { // No internet connection
            updateFeaturesSection();
        }
    }

    private void resetState(@NonNull ApiCallState state) {
        // The eligible flag is left as it was.
        state.setApiCalled(false);
        state.setSuccessful(false);
        state.setFailed(false);
    }

    private void resetSection(String title) {
        // The row is left as never fetched and collapsed, so the next expand starts a new request.
        int sectionIndex = sections.indexOfTitle(title);
        if (sectionIndex == -1) return;
        SettingsDetailItem feature = (SettingsDetailItem) getCardItems().get(sectionIndex);
        feature.setApiCallCompleted(false);
        feature.setApiCalled(false);
        feature.setExpanded(false);
    }

    private void populateSecuritySection(int sectionIndex) {
        // Biometric items are offered only when isSignedIn() on the VelleVel application is false
        // and BiometricUtils reports biometrics as available.
        boolean isBiometricAvailable = getApplication() != null && !((VelleVel) getApplication()).isSignedIn() &&
                BiometricUtils.isBiometricAvailable(getApplication(), createDeviceInfoHelper(getApplication()));
        sections.addSecurityItems(sectionIndex,
                isBiometricAvailable,
                securityState.isEligible());
    }

    private DisposableSingleObserver<AuthorisedUserDetail> createAuthorizedUserObserver() {
        DisposableSingleObserver<AuthorisedUserDetail> subscriber = new DisposableSingleObserver<AuthorisedUserDetail>() {
            @Override
            public void onSuccess(AuthorisedUserDetail response) {
                // When the view is detached, both the handling and the state update are skipped.
                if (view.isViewAttached()) {
                    handleAuthorizedUserDetail(response);
                    setAuthorizedUserState(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, eligibility still depends on whether an authorized-user offer exists
                // for the selected card, so the entry can still appear under Features.
                boolean isAuthorizedUserOffered = OfferUtils
                        .findOffer(CardUtils
                                .getSelectedSettingCard()
                                .getCardId(), Offer.Type.AUTHORIZEDUSER) != null;
                authorizedUserState.setEligible(isAuthorizedUserOffered);
                setAuthorizedUserState(false);
            }
        };
        disposables.add(subscriber);
        return subscriber;
    }

    private void handleAuthorizedUserDetail(AuthorisedUserDetail authorizedUser) {
        SettingsPresenter.this.authorizedUser = authorizedUser;
        // The card is eligible when any name part is non-empty, when an authorized user is in
        // progress, or when an offer exists. Example: empty names, nothing in progress and no
        // offer gives not eligible, and the no_authorized_user tag is applied.
        boolean nameAvailable = authorizedUser != null && (!TextUtils.isEmpty(authorizedUser.getName().getFirstName()) ||
                !TextUtils.isEmpty(authorizedUser.getName().getLastName()) ||
                !TextUtils.isEmpty(authorizedUser.getName().getMiddleInitial()));
        boolean isAuthorizedUserInProgress = authorizedUser != null && authorizedUser.getHasAuthorizedUserInProgress();
        boolean isAuthorizedUserOffered = OfferUtils
                .findOffer(CardUtils
                        .getSelectedSettingCard()
                        .getCardId(), Offer.Type.AUTHORIZEDUSER) != null;
        authorizedUserState.setEligible(nameAvailable || isAuthorizedUserInProgress || isAuthorizedUserOffered);
        if (authorizedUserState.isEligible()) { // Authorized User Exists
            UrbanAirshipTagUtils.INSTANCE.applyTag("authorized_user");
        } else {
            UrbanAirshipTagUtils.INSTANCE.applyTag("no_authorized_user");
        }
    }

    private DisposableSingleObserver<CreditProtectionOffer> createCreditProtectionObserver() {
        DisposableSingleObserver<CreditProtectionOffer> subscriber = new DisposableSingleObserver<CreditProtectionOffer>() {
            @Override
            public void onSuccess(CreditProtectionOffer response) {
                handleCreditProtectionOffer(response);
                setCreditProtectionState(true);
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("SettingsPresenter", getString(R.string.error) + e);
                creditProtectionState.setEligible(false);
                setCreditProtectionState(false);
            }
        };
        disposables.add(subscriber);
        return subscriber;
    }

    private void handleCreditProtectionOffer(CreditProtectionOffer creditProtect) {
        SettingsPresenter.this.creditProtectionOffer = creditProtect;
        // A null offer leaves eligibility unchanged. An enrolled offer, or an existing credit
        // protection offer for the card, makes it eligible.
        if (creditProtect != null) {
            boolean isCreditProtectionOffered = OfferUtils
                    .findOffer(CardUtils
                            .getSelectedSettingCard()
                            .getCardId(), Offer.Type.CREDITPROTECTION) != null;
            creditProtectionState.setEligible(creditProtect.isEnrolled() || isCreditProtectionOffered);
        }
    }

    private void submitWelrovexEvaluation(Card card) {
        // Both outcomes end in onSecurityApiResult, which clears securityInProgress and updates
        // the section. An error counts as not eligible.
        DisposableSingleObserver<ResultResponse> verifyEventSubscriber = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                DebugLogger.logDebug("SettingsPresenter", "ResultResponse: " + response.isResult());
                securityState.setEligible(response.isResult());
                onSecurityApiResult(true);
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("SettingsPresenter", getString(R.string.error) + e);
                securityState.setEligible(false);
                onSecurityApiResult(false);
            }
        };

        // The observer is registered before subscribing, so disposing the container also cancels
        // this call.
        disposables.add(verifyEventSubscriber);
        getWelrovexApiHelper().verifyEvent(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(verifyEventSubscriber);

    }

    private void checkDeviceManagement(GetDeviceInformationResponse getDeviceInformationResponse) {
        // Progress starts before the request and the method stops when offline. The device
        // information response is passed through to the device list observer for the next screen.
        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        Card card = CardUtils.createCardWithId(CardUtils.getSelectedSettingCard().getCardId());
        getWelrovexApiHelper().getDevices(card, createDeviceListObserver(getDeviceInformationResponse));
    }

    private void openCreditScore() {
        if (view == null || !view.isViewAttached()) {
            return;
        }
        TinyCard tinyCard = CardUtils.toTinyCardWithScoreStatus(CardUtils.getSelectedSettingCard());
        if (tinyCard == null) {
            return;
        }
        // Score type 2 calls onUsersLoaded instead of opening the credit score screen.
        if (2 == tinyCard.getCreditScoreType()) {
            view.onUsersLoaded();
        } else view.startUserActivity(buildCreditScoreIntent(tinyCard));
    }

    private void syncPushNotificationSettings() {
        boolean isOpted = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();
        // The device permission is written to the account before the connection check, so the
        // account follows the device even when no request is sent.
        userAccount.setPushNotificationsOpted(isOpted);
        if (checkInternetConnection(view)) {
            getNotificationApiHelper().updateNotificationSettings(buildNotificationRequest(), createNotificationObserver());
        }
    }

    private DisposableCompletableObserver createNotificationObserver() {
        // Success needs no action. Errors go to handleSessionError, which forwards only
        // invalid-session responses. This observer goes through addDisposable, not the disposables
        // field.
        DisposableCompletableObserver singleObs = new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable t) {
                if (isAlive(view)) {
                    // handle any session errors
                    handleSessionError(t);
                }
            }
        };
        addDisposable(singleObs);
        return singleObs;
    }

    private UpdateNotificationSettingsRequest buildNotificationRequest() {
        UpdateNotificationSettingsRequest request = new UpdateNotificationSettingsRequest();
        Card selectedCard = CardUtils.getSelectedSettingCard();
        request.setCardId(selectedCard.getCardId());
        request.setPushNotificationsOpted(NotificationManagerCompat.from(getApplication()).areNotificationsEnabled());
        request.setNotificationSettings(getNotificationSettingsForRequest());
        return request;
    }

    private List<NotificationSetting> getNotificationSettingsForRequest() {
        boolean isPushEnabled = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();
        // With push on, each setting's push flag follows CodeList. With push off, every push flag
        // is cleared.
        return isPushEnabled ? applyEnabledNotificationSettings() : disableAllPushSettings();
    }

    private List<NotificationSetting> disableAllPushSettings() {
        // The account's own settings are changed in place and stored back.
        List<NotificationSetting> selectedNotificationSettings = userAccount.getNotificationSetting();
        for (NotificationSetting notificationSetting : selectedNotificationSettings) {
            notificationSetting.setPush(false);
        }
        userAccount.setNotificationSetting(selectedNotificationSettings);
        return selectedNotificationSettings;
    }

    private List<NotificationSetting> applyEnabledNotificationSettings() {
        List<NotificationSetting> selectedNotificationSettings = userAccount.getNotificationSetting();
        List<Integer> enabledNotificationIds = new ArrayList<>(CodeList.getCodes());
        // Example: codes [3, 5] and settings with ids 3 and 4 give push true for id 3 and push
        // false for id 4.
        for (NotificationSetting notificationSetting : selectedNotificationSettings) {
            notificationSetting.setPush(enabledNotificationIds.contains(notificationSetting.getNotificationSettingId()));
        }
        userAccount.setNotificationSetting(selectedNotificationSettings);
        return selectedNotificationSettings;
    }

    private DisposableSingleObserver<List<Account>> createBankAccountsObserver(Intent intent) {
        DisposableSingleObserver<List<Account>> subscriber = new DisposableSingleObserver<List<Account>>() {
            @Override
            public void onSuccess(List<Account> response) {
                // The loaded accounts are only logged. On success the progress bar is hidden and
                // the intent passed in is launched.
                DebugLogger.logDebug("SettingsPresenter", "onSuccess Api " + response);
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    view.launchIntent(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("SettingsPresenter", "Error " + e);
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(subscriber);
        return subscriber;
    }

    private void handleSessionError(Throwable t) {
        // Only invalid-session failures reach handleError; other errors are dropped.
        if (isHttpSessionInValidResponse(t)) {
            // handle session fail error
            handleError(view, t);
        }
    }

    private DisposableSingleObserver<List<Device>> createDeviceListObserver(GetDeviceInformationResponse getDeviceInformationResponse) {
        DisposableSingleObserver<List<Device>> subscriber = new DisposableSingleObserver<List<Device>>() {
            @Override
            public void onSuccess(List<Device> devices) {
                // When the view is detached, the method returns before hiding progress.
                if (!view.isViewAttached()) return;
                view.hideProgressBar();
                DebugLogger.logDebug("SettingsPresenter", "devices " + devices);
                // An empty list shows a confirmation card whose action does nothing. Any device
                // opens the management screen.
                if (CommonUtils.isListEmpty(devices)) {
                    CardItem item = buildDeviceManagementDialog();
                    view.showUserList(item);
                } else
                    openDeviceManagement(devices, getDeviceInformationResponse);
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("SettingsPresenter", "Error " + e);
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(subscriber);
        return subscriber;
    }

    private CardItem buildDeviceManagementDialog() {
        CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
        builder.setTitle(getString(R.string.device_management))
                .setSubtitle(getString(R.string.confirmation_no_device_message))
                .setDetail(getString(R.string.ok))
                .setCard(() -> onNoDevicesConfirmed());
        return builder.build();
    }


    private void openDeviceManagement(List<Device> devices, GetDeviceInformationResponse deviceInformationResponse) {
        Intent intent = new Intent(getApplication(), DeviceManagementActivity.class);
        Bundle bundle = new Bundle();
        // The cast expects devices to be an ArrayList of Parcelable items.
        bundle.putParcelableArrayList("device_information_obj", (ArrayList) devices);
        bundle.putParcelable("deviceInformationResponse", deviceInformationResponse);
        intent.putExtras(bundle);
        view.handleUserIntent(intent);
    }

    private Intent buildSettingsProfileIntent(String title) {
        Intent intent = new Intent(getApplication(), SettingsProfileActivity.class);
        // The add-bank extra is used once. It is cleared when placed, so only the first profile
        // intent built after deep link 29 carries it.
        if (fromBranchAddBank) {
            intent.putExtra("is_from_branch_deeplink_add_bank", true);
            fromBranchAddBank = false;
        }
        intent.putExtra("navigation_title", title);
        return intent;
    }

    private Intent buildCreditScoreIntent(TinyCard tinyCard) {
        Intent intent = new Intent(getApplication(), CreditScoreActivity.class);
        intent.putExtra("tiny card", tinyCard);
        intent.putExtra(getString(R.string.sub_category), getString(R.string.settings));
        return intent;
    }

    private DisposableMaybeObserver<UserAccountResponse> createUserAccountObserver() {
        // A Maybe ends in exactly one of these callbacks. onComplete means the profile request
        // gave no value, and the rows are still rebuilt.
        DisposableMaybeObserver<UserAccountResponse> subscriber = new DisposableMaybeObserver<UserAccountResponse>() {
            @Override
            public void onSuccess(UserAccountResponse u) {
                onUserAccountLoaded(u);
            }

            @Override
            public void onComplete() {
                onUserAccountRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                onUserAccountError(e);
            }

        };
        disposables.add(subscriber);
        return subscriber;
    }

    private io.reactivex.functions.Consumer<Integer> createStatusConsumer() {
        return this::reloadUserAccount;
    }

    private void onUserAccountRefreshComplete() {
        if (isAlive(view)) {
            updateAccountSwitcher();
            view.showUserMessage("");
            refreshSections();
            hideProgress();
        }
    }

    private void onUserAccountError(Throwable throwable) {
        // The error is logged even when the view is gone. Rebuilding and error handling need a
        // live view.
        DebugLogger.logInfo("SettingsPresenter", throwable.getLocalizedMessage());
        if (isAlive(view)) {
            updateAccountSwitcher();
            view.showUserMessage("");
            refreshSections();
            hideProgress();
            handleError(view, throwable);
        }
    }

    private void onUserAccountLoaded(UserAccountResponse response) {
        DebugLogger.logDebug("SettingsPresenter", response.toString());
        // When the view is not alive, the account is neither saved nor assigned. userAccount must
        // be set before onRefresh, which reads it to compare push opt-in.
        if (isAlive(view)) {
            view.showUserMessage(AppUtils.formatTitleAndBody(response.getFirstName(), response.getLastName()));
            updateAccountSwitcher();
            refreshSections();
            hideProgress();
            CardSelectionHelper.saveUserAccount(response);
            CardSelectionHelper.saveExpressPaymentCustomerInfo(response);
            userAccount = response;
            onRefresh();
            // The openAccountNotifications value comes from restoreState and is checked on every
            // profile load.
            if (openAccountNotifications) {
                view.showUserEmpty();
            }
        }
    }

    private void updateAccountSwitcher() {
        // With more than one card, the selected index goes back to 0.
        if (CardUtils.getCardCount() > 1) {
            view.setSelectedIndex(0);
        }
    }

    private static NotificationSetting markPushEnabled(List js, NotificationSetting it) throws Exception {
        // When an id matches, it is removed from js, so a second setting with the same id stays
        // unchanged. remove takes an Integer object so it removes the value, not the element at
        // that index.
        if (js.contains(it.getNotificationSettingId())) {
            it.setPush(true);
            js.remove(Integer.valueOf(it.getNotificationSettingId()));
        }
        return it;
    }

    private void updateNotificationSettings(UserAccountResponse u, List notificationSettings, UpdateNotificationSettingsRequest req) throws Exception {
        // The observer gets the marked list, so on success the account response holds the opted-in
        // settings.
        getNotificationApiHelper().saveNotificationSettings(req)
                .subscribe(new NotificationSettingsObserver(this, u, notificationSettings));
    }

    private static void onNoDevicesConfirmed() {
        // no-op
    }

    private UserAccountResponse syncNotificationSettings(UserAccountResponse userAccountResponse) {
        boolean isPushEnabled = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();
        boolean isNotificationSettingsEnabled = AppPreferences.getBoolean("IS_NOTIFICATION_SETTINGS_ENABLED");
        boolean isPushNotifOpted = userAccountResponse.isPushNotificationsOpted();
        boolean isEmpty = CollectionUtils.isEmpty(userAccountResponse.getNotificationSetting());
        // Example: OS push is on, the preference was never set, the server opt-in is false, and
        // two settings exist, so a request with push opted true is sent. If any one of these four
        // differs, the response passes through unchanged.
        if (isPushEnabled && !isNotificationSettingsEnabled && !isPushNotifOpted && !isEmpty) {
            List<NotificationSetting> notificationSettings = new ArrayList<>(userAccountResponse.getNotificationSetting());
            List<Integer> enabledNotificationIds = new ArrayList<>(CodeList.getCodes());

            // No scheduler is applied here. Matching settings are marked, the list is turned into
            // a request, and the save starts, all while this map step runs.
            Disposable disposable = Observable.fromIterable(notificationSettings)
                    .map(it -> markPushEnabled(enabledNotificationIds, it))
                    .toList()
                    .map(this::buildEnabledNotificationRequest)
                    .doOnSuccess(req -> updateNotificationSettings(userAccountResponse, notificationSettings, req))
                    .subscribe();
            disposables.add(disposable);
        }
        return userAccountResponse;
    }

    private UpdateNotificationSettingsRequest buildEnabledNotificationRequest(List<NotificationSetting> notificationSettings) {
        UpdateNotificationSettingsRequest request = new UpdateNotificationSettingsRequest();
        request.setCardId(CardUtils.getSelectedSettingCard().getCardId());
        // This request always opts in to push, unlike buildNotificationRequest, which reads the
        // device permission.
        request.setPushNotificationsOpted(true);
        request.setNotificationSettings(notificationSettings);
        return request;
    }

    private void trackSubCategory(String subCategory) {
        AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_tracking_settings),
                subCategory,
                getString(R.string.sub_sub_sub_category_empty));
    }

    private void handleDeepLink() {
        // Maps reference ids to sections; unknown ids do nothing. Id 11 needs the
        // add_update_bank_account_flag, while id 29 opens the same section without checking it and
        // marks the next profile intent as coming from add-bank.
        if ("2".equals(deepLinkReferenceId)) {
            view.launchIntent(buildSettingsProfileIntent(getString(R.string.title_income_information)));
        } else if ("16".equals(deepLinkReferenceId)) {
            navigateToSection("Mailing Address");
        } else if ("17".equals(deepLinkReferenceId) ||
                "18".equals(deepLinkReferenceId)) {
            navigateToSection("Phone Numbers and Email Address");
        } else if ("19".equals(deepLinkReferenceId)) {
            navigateToSection("Payment Due Date");
        } else if ("20".equals(deepLinkReferenceId) ||
                "21".equals(deepLinkReferenceId)) {
            navigateToSection("Account Notifications");
        } else if ("11".equals(deepLinkReferenceId) &&
                ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
            navigateToSection("Bank Account Information");
        } else if ("9".equals(deepLinkReferenceId)) {
            navigateToSection("Help & Support");
        } else if ("8".equals(deepLinkReferenceId)) {
            navigateToSection("Feedback");
        } else if ("7".equals(deepLinkReferenceId)) {
            navigateToSection("Real-Time Notifications & Alerts");
        } else if ("10".equals(deepLinkReferenceId)) {
            navigateToSection("Refer a Friend");
        } else if ("29".equals(deepLinkReferenceId)) {
            fromBranchAddBank = true;
            navigateToSection("Bank Account Information");
        }
    }

    /**
     * Evaluation cases record reasonType and then, only when online, call view.setRange with the
     * enum ordinal and a per-case value. The result later reaches onDeviceReady or onBankError,
     * which read reasonType. Other cases track analytics and open a screen or view directly.
     */
    private void navigateToSection(String title) {
        switch (title) {
            case "Income Information":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_income_information));
                view.launchIntent(buildSettingsProfileIntent(title));
                break;
            case "Device Management":
                reasonType = EvaluationReasonType.MOBILE_DEVICE_MANAGEMENT.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_DEVICE_MANAGEMENT.ordinal(), 993);
                }
                break;
            case "Authorized User":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_authorized_user));
                view.showUserDetail("Authorized User", authorizedUser);
                break;
            case "Credit Protection":
                openCreditProtection();
                break;
            case "Credit Score":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_credit_score));
                openCreditScore();
                break;
            case "Cardholder Agreement":
                Intent intent = buildSettingsProfileIntent(getString(R.string.card_holder_agreement));
                view.launchIntent(intent);
                break;
            case "Premium Card":
                view.setUserFlag(getApplication().getString(R.string.premium_card_designs), false);
                break;
            case "Manage Password":
                reasonType = EvaluationReasonType.MOBILE_USER_OR_PASSWORD_CHANGE.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_USER_OR_PASSWORD_CHANGE.ordinal(), 998);
                }
                break;
            case "Add Bank Account":
                Intent bankIntent = new Intent(getApplication(), SettingsProfileActivity.class);
                bankIntent.putExtra("navigation_title", "Bank Account Information");
                bankIntent.putExtra("is_from_add_bank", true);
                openBankAccountFlow(bankIntent);
                break;
            case "Change PIN":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_change_pin));
                if (checkInternetAndStartProgress(view)) {
                    view.onUserUpdated();
                }
                break;
            case "Manage Security Questions":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_security_questions));
                startSecurityQuestionsFlow();
                break;
            case "Bank Account Information":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_bankaccount_info));
                openBankAccountFlow(buildSettingsProfileIntent("Bank Account Information"));
                break;
            case "Account Notifications":
                reasonType = EvaluationReasonType.MOBILE_ACCOUNT_NOTIFICATIONS_UPDATE.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_ACCOUNT_NOTIFICATIONS_UPDATE.ordinal(), 997);
                }
                break;
            case "Replacement Card":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_replacement_card));
                reasonType = EvaluationReasonType.MOBILE_PLASTIC_REQUEST.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_PLASTIC_REQUEST.ordinal(), 996);
                }
                break;
            case "Set Quick Code":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_set_quick_code));
                view.showUserDetails();
                break;
            case "Phone Numbers and Email Address":
                reasonType = EvaluationReasonType.MOBILE_PHONE_AND_EMAIL_ADDRESS_UPDATE.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_PHONE_AND_EMAIL_ADDRESS_UPDATE.ordinal(), 998);
                }
                break;
            case "Mailing Address":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_mailing_address));
                reasonType = EvaluationReasonType.MOBILE_MAILING_ADDRESS_UPDATE.name();
                if (checkInternetAndStartProgress(view)) {
                    view.setRange(EvaluationReasonType.MOBILE_MAILING_ADDRESS_UPDATE.ordinal(), 998);
                }
                break;
            case "Real-Time Notifications & Alerts":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_realtime_alerts));
                view.showUserLabel(title);
                break;
            case "Refer a Friend":
                view.showUserName("Refer a Friend");
                break;
            case "Paperless Delivery":
                trackSubCategory(getString(R.string.sub_sub_category_clicked_paperless_documents));
                loadPaperlessState();
                break;
            case "Help & Support":
                view.showUserRole(title);
                break;
            case "Feedback":
                view.showUserLoader();
                break;
            case "Payment Due Date":
                view.launchIntent(buildSettingsProfileIntent(title));
                break;
            default:
                DebugLogger.logDebug("SettingsPresenter", "Default case!");
                break;
        }
        // These are cleared for every title, including the default case, so a restored
        // uaDeepLinkReferenceId is acted on once.
        uaDeepLinkReferenceId = "";
        fromUaDeeplink = false;
    }

    private void openCreditProtection() {
        // An enrolled offer shows its enrollment date. Otherwise the offer goes to the offer view,
        // and it is null if the fetch failed or never ran.
        if (creditProtectionOffer != null && creditProtectionOffer.isEnrolled()) {
            view.setUserId(creditProtectionOffer.getEnrollDate());
        } else {
            view.showUserOffer("Credit Protection", creditProtectionOffer);
        }
    }

    private void openBankAccountFlow(Intent intent) {
        // When AppConfig reports completed, the view gets onUserSaved and the intent is not used.
        // Otherwise bank accounts load first, and the intent launches only on success.
        if (!checkInternetAndStartProgress(view)) return;
        // get the bank accounts
        if (AppConfig.Companion.getInstance() != null && AppConfig.Companion.getInstance().isCompleted()) {
            if (isAlive(view)) view.onUserSaved();
        } else {
            getProfileApiHelper().loadBankAccounts(createBankAccountsObserver(intent));
        }
    }

    @Override
    public void showBankLoader() {
        // Only the credit protection result is dropped. The next Features expand refetches that
        // call and reuses the authorized user result.
        resetState(creditProtectionState);

        int sectionIndex = sections.indexOfTitle("Features");
        if (sectionIndex != -1) {
            sections.collapseAndAdjust(sectionIndex);
            refreshItem(sectionIndex);
        }
    }

    @Override
    public void onRefresh2() {
        // Unlike clear(), this leaves the container disposed, so any observer added afterwards is
        // disposed at once.
        disposables.dispose();
    }

    @Override
    public void showDeviceInfo(GetDeviceInformationResponse getDeviceInformationResponse) {
        if (view == null || !view.isViewAttached()) {
            return;
        }
        checkDeviceManagement(getDeviceInformationResponse);
    }

    @Override
    public void hideBankLoader() {
        // Reloads the account from CardSelectionHelper, which onUserAccountLoaded also saves to.
        userAccount = CardSelectionHelper.getUserAccount();
    }

    @Override
    public void onBankSelected() {
        if (view == null || !view.isViewAttached()) {
            return;
        }
        view.onAddUserClicked();
    }

    @Override
    public List<ListItem> getCardItems() {
        return sections.getItems();
    }

    @Override
    public void showTransactions() {
        if (view == null || !view.isViewAttached()) {
            return;
        }
        view.onUserSelected();
    }

    @Override
    public void onTransactionsLoaded() {
        // This mirrors showBankLoader for the authorized user call. Only that call is fetched
        // again on the next expand.
        resetState(authorizedUserState);

        int sectionIndex = sections.indexOfTitle("Features");
        if (sectionIndex != -1) {
            sections.collapseAndAdjust(sectionIndex);
            refreshItem(sectionIndex);
        }
    }

    @Override
    public void showDeviceError() {
        // Account Notifications reopens only when the set_api_success_in_notifications_flow
        // preference is true.
        if (AppPreferences.getBoolean("set_api_success_in_notifications_flow")) {
            navigateToSection("Account Notifications");
        }
    }

    @Override
    public void setStepRes(int position) {
        List<ListItem> items = sections.getItems();
        // Out-of-range positions, and rows whose item type is not 100, are ignored. Only rows of
        // type 100 are cast to SettingsDetailItem.
        if (position < 0 || position >= items.size() || items.get(position).getItemType() != 100) {
            return;
        }
        SettingsDetailItem item = (SettingsDetailItem) items.get(position);
        // A collapsed expandable row is handled by its title. An expanded row is collapsed and its
        // children removed. A row that cannot expand navigates by its title.
        if (item.isExpandable() && !item.isExpanded()) {
            switch (item.getTitle()) {
                case "Feedback":
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    expandedSection = "Feedback";
                    navigateToSection("Feedback");
                    break;
                case "Help & Support": {
                    showBankName(getString(R.string.sub_sub_category_clicked_help_feedback));
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    expandedSection = "Help & Support";
                    navigateToSection("Help & Support");
                }
                break;
                case "Alerts & Notifications": {
                    showBankName(getString(R.string.sub_sub_category_clicked_notifications));
                    // The returned index, not position, is used to insert children and refresh the
                    // row. Security and Features instead look up their index by title when their
                    // data arrives.
                    int sectionIndex = sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    item.setExpanded(true);
                    expandedSection = "Alerts & Notifications";
                    sections.addNotificationItems(sectionIndex);
                    refreshItem(sectionIndex);
                    break;
                }
                case "Profile": {
                    showBankName(getString(R.string.sub_sub_category_clicked_profile));
                    int sectionIndex = sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    item.setExpanded(true);
                    expandedSection = "Profile";
                    sections.addProfileItems(sectionIndex, userAccount);
                    refreshItem(sectionIndex);
                    break;
                }
                case "Refer a Friend":
                    showBankName(getString(R.string.sub_sub_category_clicked_refer_friend));
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    expandedSection = "Refer a Friend";
                    view.showUserName(item.getTitle());
                    break;
                case "Security": {
                    showBankName(getString(R.string.sub_sub_category_clicked_security));
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    // Security and Features only record the expanded title here. Their update
                    // method expands the row, either at once from cached data or when the response
                    // arrives.
                    expandedSection = "Security";
                    refreshSecuritySection();
                    break;
                }
                case "Features": {
                    showBankName(getString(R.string.sub_sub_category_clicked_features));
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    expandedSection = "Features";
                    refreshFeatures();
                    break;
                }
                case "Add Card to Wallets":
                    sections.collapseAndAdjust(position);
                    view.hideUserLoader();
                    expandedSection = "Add Card to Wallets";
                    showBankName(getString(R.string.sub_sub_subcategory_clicked_add_to_wallet));
                    view.showUserTitle(item.getTitle());
                    break;
                default: {
                    // no-op
                }
            }
        } else if (item.isExpanded()) {
            item.setExpanded(false);
            sections.removeChildItems(position);
            view.hideUserLoader();
        } else if (!item.isExpandable()) {
            navigateToSection(item.getTitle());
        }
    }

    @Override
    public void showBankName(String subCategory) {
        AnalyticsHelper.trackAction(getApplication().getBaseContext(), getString(R.string.sub_category_tracking_settings), subCategory, getString(R.string.empty));
    }

    @Override
    public void setStepEnabled(int position, boolean isEnabled) {
        // Tracking runs even when the view is detached.
        trackSubCategory(getString(R.string.sub_sub_category_clicked_enable_quickview));
        if (view == null || !view.isViewAttached()) {
            return;
        }
        if (isEnabled) {
            view.showUserIndex(position);
        } else {
            view.showUserStatus(position);
        }
    }

    @Override
    public void onBankError() {
        // Maps the recorded reasonType to a profile section title. Any other reason opens the
        // profile screen titled with the R.string.empty resource.
        String section = getString(R.string.empty);
        if (EvaluationReasonType.MOBILE_PHONE_AND_EMAIL_ADDRESS_UPDATE.name().equals(reasonType)) {
            section = "Phone Numbers and Email Address";
        } else if (EvaluationReasonType.MOBILE_INCOME_INFORMATION.name().equals(reasonType)) {
            section = "Income Information";
        } else if (EvaluationReasonType.MOBILE_MAILING_ADDRESS_UPDATE.name().equals(reasonType)) {
            section = "Mailing Address";
        } else if (EvaluationReasonType.MOBILE_USER_OR_PASSWORD_CHANGE.name().equals(reasonType)) {
            section = "Manage Password";
        }
        view.launchIntent(buildSettingsProfileIntent(section));
    }

    @Override
    public void onBankRetry() {
        // Every section collapses even when the view is detached; only the loader call needs a
        // live view.
        sections.collapseAll();
        if (view.isViewAttached()) {
            view.hideUserLoader();
        }
    }

    @Override
    public void showBanks(Resource<List<GetCustomerBankResponse>> bankResource) {
        // Progress is hidden first whenever the view is attached. An error with a null throwable
        // only does that.
        if(view.isViewAttached()) view.hideProgressBar();
        if (bankResource instanceof ApiSuccess) {
            if (!view.isViewAttached()) {
                return;
            }
            if (view.isViewAttached()) {
            	view.hideProgressBar();
                // Event 13 goes to the shared bus. This presenter's own consumer ignores it,
                // because it acts only on 6.
                EventBus.instance.post(13);
            	Intent bankIntent = buildSettingsProfileIntent("Bank Account Information");
                view.launchIntent(bankIntent);
            }
        } else if (bankResource instanceof ResourceError) {
            Throwable throwable = ((ResourceError) bankResource).getThrowable();
            if(throwable != null && view.isViewAttached()) {
            	view.hideProgressBar();
                handleError(view, throwable);
            }
        }
    }

    @Override
    public void onRetry() {
        ErrorModel errorModel = new ErrorModel.Builder()
                .setTitle(getString(R.string.sorry_something_went_wrong))
                .setMessage(getString(R.string.we_are_fixing_this_issue))
                .setButtonText(getString(R.string.return_to_settings))
                .build();
        view.showUserError(errorModel);
    }

    @Override
    public void showCardDetails() {
        navigateToSection("Account Notifications");
    }

    @Override
    public void showCardNumber(NotificationOption option, String cardId) {
        // The option and card id are passed as extras for the notifications screen.
        Intent intent = new Intent(getApplication(), AccountNotificationsActivity.class);
        intent.putExtra("SCREEN_TYPE", option);
        intent.putExtra("CARD_ID", cardId);
        view.handleIntentResult(intent);
    }

    @Override
    public void showPanel(int position, BiometricManager biometricManager, boolean isEnabled) {
        // Both analytics calls run before the attachment check, so they are recorded even when the
        // view is gone. Enabling needs biometrics to be available on the given manager; otherwise
        // an enrollment error is shown.
        trackSubCategory(getString(R.string.sub_category_tracking_settings));
        HashMap<String, Object> props = new HashMap<>();
        props.put(getString(R.string.property), getString(R.string.property_enable_biometric));
        AnalyticsHelper.trackCategoryAction(
                getApplication(),
                getString(R.string.sub_category_account_notification),
                getString(R.string.sub_sub_category_clicked_enable_biometric),
                getString(R.string.empty),
                props);
        if (view == null || !view.isViewAttached()) {
            return;
        }
        if (isEnabled) {
            if (BiometricUtils.isBiometricAvailable(getApplication(), biometricManager)) {
                view.showUserAt(position);
            } else {
                view.onError(getString(R.string.you_have_not_enrolled_any_fingerprints));
            }
        } else {
            view.setUserCount(position);
        }
    }
}
