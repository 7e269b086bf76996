/*
 * Runs the settings screen for the currently selected account: a RecyclerView of settings rows,
 * the user's name under a shimmer placeholder, and a link for switching accounts when more than
 * one card is cached. Row taps go to a presenter through AccountDataView, and the presenter calls
 * back into this fragment through the AuthorisedUserView and HomeItemListener methods to open
 * activities, show dialogs or redraw rows. Setup runs in a fixed order: onCreateView binds views,
 * onViewCreated builds the view models, presenter and adapter and then loads the card, onResume
 * refreshes, and onDestroyView releases the presenter. The selected card, toggle flags and card
 * lists are shared with other screens through CardUtils, AppPreferences and ObjectCache. Launched
 * screens report back through onActivityResult, which dispatches on request code.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.SsoAuthCallback;
import com.raldevan.mobile.phase2.base.presenter.SSOAuthenticationPresenter;
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity;
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity;
import com.raldevan.mobile.phase2.error.model.ErrorModel;
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity;
import com.raldevan.mobile.phase2.welrovex.activity.GetDeviceInformationActivity;
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity;
import com.raldevan.mobile.phase2.settings.activity.SettingsMainActivity;
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ScreenDecisionViewModel;
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity;
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew;
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew;
import com.raldevan.mobile.ui.home.activities.AccountFilterActivity;
import com.raldevan.mobile.ui.home.activities.ChangePasscodeActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.CreditProtectionOfferTracker;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.utils.WebContinueDialog;
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.urbanairship.UAirship;

import settings.adapter.SettingsAdapter;
import app.cache.ObjectCache;
import app.account.dashboard.AccountDataView;
import app.account.dashboard.AuthorisedUserView;
import home.HomeItemListener;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.notifications.NotificationOption;
import notifications2.SettingsPresenter;
import resource.Resource;
import common.result.CardItem;
import tracing.ClickTracer;
import kotlin.Pair;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */

public class SettingsFragmentNew extends HiltSettingsFragmentBase implements View.OnClickListener, WebContinueDialog.WebContinueListener, AuthorisedUserView, HomeItemListener, SsoAuthCallback {

    private static final String TAG = "SettingsFragmentNew";
    /**
     * The view fields are filled from the inflated layout when onCreateView calls bindViews, so
     * they stay null until then.
     */
    @BindView(R.id.rv_settings)
    RecyclerView rvSettings;
    @BindView(R.id.sl_username)
    ShimmerFrameLayout slUsername;
    @BindView(R.id.tv_username)
    OpenSansTextView mUserNameTv;
    @BindView(R.id.tv_card_type)
    OpenSansTextView tvCardType;
    @BindView(R.id.tv_select_diff_account)
    OpenSansTextView mSelectDiffAccount;
    @BindView(R.id.settings_layout)
    RelativeLayout mMainLayout;


    /**
     * Card whose settings are shown; re-read from CardUtils on view creation, on resume refresh
     * and after an account pick.
     */
    private Card selectedCard;
    /**
     * When true, the next onResume reloads the selected card once and resets the flag.
     */
    private boolean needsCardRefresh;
    /**
     * Built in onViewCreated as a SettingsPresenter and set to null in onDestroyView, so it only
     * exists while a view does.
     */
    private AccountDataView settingsPresenter;
    /**
     * Comes from the presenter in onViewCreated and is passed back to it on every fingerprint
     * toggle.
     */
    private BiometricManager biometricHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Reused by removeUserAt for each scroll; set up by initSmoothScroller, which runs at the end
     * of onViewCreated.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private SettingsAdapter settingsAdapter;
    /**
     * Scoped to the host activity rather than this fragment, so the bank list is shared with the
     * activity's other screens.
     */
    private CustomerBankViewModel customerBankViewModel;
    /**
     * Fetches the SSO session for the change-PIN flow; results come back through onSsoSuccess and
     * onSsoError.
     */
    private SSOAuthenticationPresenter pinPresenter;
    /**
     * Scoped to this fragment; its LiveData drives the progress, reload, SSO and retry handlers
     * below.
     */
    private ScreenDecisionViewModel screenDecisionViewModel;

    /**
     * Confirms turning Quick View off before the preference is written.
     */
    private void showQuickViewDisablePrompt(final int position) {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.quick_view), getString(R.string.quick_view_disable_prompt), getString(R.string.disable), getString(R.string.cancel), new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                // Only a confirmed choice stores false.
                AppPreferences.putBoolean2("QUICK_VIEW_ENABLED", false);
                settingsAdapter.notifyItemChanged(position);
            }

            @Override
            public void onCancel() {
                // On cancel the flag is written back to true and the row is rebound, so the row
                // goes back to showing the enabled value.
                AppPreferences.putBoolean2("QUICK_VIEW_ENABLED", true);
                settingsAdapter.notifyItemChanged(position);

            }
        });
    }


    /**
     * Only a BaseHomeNavigationScreen host gets the white Settings toolbar with a sign-out action;
     * any other host is left alone.
     */
    private void setupToolbar() {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseHomeNavigationScreen) {
                BaseHomeNavigationScreen activity = (BaseHomeNavigationScreen) getActivity();
                activity.setupToolbarWithSignOut(R.color.white, R.string.settings, R.color.white, R.string.sign_out, true);
            }
        }
    }

    private void setupRecyclerView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Needs settingsPresenter, so it must run after the presenter is created in
            // onViewCreated; the rows come from the presenter's getCardItems.
            settingsAdapter = new SettingsAdapter(settingsPresenter.getCardItems(), this, getBaseActivityContext());
            layoutManager = new LinearLayoutManager(getContext());
            rvSettings.setLayoutManager(layoutManager);
            rvSettings.setAdapter(settingsAdapter);
        }
    }

    private void initSmoothScroller() {
        // Snaps the target row to the top of the list instead of only scrolling until it is
        // visible.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    /**
     * Asks the presenter to load details for a card, or shows an error when that cannot be done.
     */
    private void loadCardDetails(Card card) {
        if (getActivity() != null) {
            // Offline, the list stays visible and the no-internet error is shown instead of a
            // request.
            if (!AppUtils.hasNetwork(getActivity())) {
                AppUtils.setVisibilityAll(View.VISIBLE, rvSettings);
                showNoInternetError();
                return;
            }

            if (card != null && (card.getCardId() != null) && settingsPresenter != null) {
                // The presenter gets a new Card that holds only the card id, not the cached card
                // object.
                Card card2 = new Card();
                card2.setCardId(card.getCardId());
                settingsPresenter.initCard(getActivity().getApplication(), card2);
            } else {
                // A null card, a card with no id, or a missing presenter all end up with the
                // generic error for code 0.
                showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        }
    }

    /**
     * Chooses which card id the notification settings should use, stores that card as the
     * notification card, and fetches its suppression group.
     */
    private void saveCardSelection2() {
        String cardId;

        // After a notifications API success or a card update, the notification card is preferred.
        // Example: flag set and notification card id "" means the id falls back to the settings
        // card's id.
        if (AppPreferences.getBoolean("set_api_success_in_notifications_flow") || AppPreferences.getBoolean("CARD_UPDATED")) {

            if (CardUtils.getSelectedAccountNotificationCard().getCardId() != null && !CardUtils.getSelectedAccountNotificationCard().getCardId().equals(""))
                cardId = CardUtils.getSelectedAccountNotificationCard().getCardId();
            else
                cardId = CardUtils.getSelectedSettingCard().getCardId();
        } else {
            cardId = CardUtils.getSelectedSettingCard().getCardId();
        }

        Card card = CardUtils.getCardById(cardId);
        CardUtils.setSelectedAccountNotificationCard(card);
        // Clearing the flag means the next call uses the settings card again unless CARD_UPDATED
        // is still set.
        AppPreferences.putBoolean2("set_api_success_in_notifications_flow", false);

        screenDecisionViewModel.fetchSuppressionGroup(cardId);
    }

    /**
     * Builds an OK dialog that shows the push channel id and the cached customer id, and copies
     * both to the clipboard on confirm.
     */
    private ConfirmDialog buildChannelIdDialog() {
        // The cache must hold a Long under CUSTOMER_ID, because the cast value is unboxed into a
        // long.
        long namedUser = (Long) ObjectCache.getInstance().get("CUSTOMER_ID");
        // %n puts the platform line separator between the two lines of text.
        final String channelInfo = String.format("Channel ID: %s%nNamed User: %s", UAirship.shared().getChannel().getId(), namedUser);
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
        builder.setPositiveButtonText(getString(R.string.ok))
                .setTitle(getString(R.string.title_channel_id_capture))
                .setMessage(channelInfo)
                .setListener(new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        DebugLogger.logDebug(TAG, channelInfo);
                        // If the fragment is detached when OK is pressed, a toast appears instead
                        // of the copy.
                        if (getActivity() == null) {
                            AppUtils.showToast(getContext(), getString(R.string.text_unable_copy));
                        } else {
                            CommonUtils.copyToClipboard(getContext(), getString(R.string.title_channel_id_capture), channelInfo);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return builder.build();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SettingsFragmentNew.
     */
    public static SettingsFragmentNew newInstance(final Bundle arguments) {
        // The arguments given here are read later by settingsPresenter.restoreState in
        // onViewCreated.
        final SettingsFragmentNew fragment = new SettingsFragmentNew();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void hideCardType() {
        tvCardType.setVisibility(View.GONE);
    }

    /**
     * The account-switch link appears only when ObjectCache holds more than one card. Example: one
     * card gives GONE, and two give VISIBLE with an underline and a click listener.
     */
    private void updateAccountSelectorVisibility() {
        final List<Card> cardList = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
        if (cardList != null && !cardList.isEmpty() && cardList.size() > 1) {
            // The underline flag is ORed in so the paint flags already on the view are kept.
            mSelectDiffAccount.setPaintFlags(mSelectDiffAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mSelectDiffAccount.setVisibility(View.VISIBLE);
            mSelectDiffAccount.setOnClickListener(this);
        } else if (mSelectDiffAccount != null) {
            mSelectDiffAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler below acts only while the view lifecycle counts as resumed, so values that
     * arrive while the screen is paused or gone are dropped.
     */
    private void handleScreenDecision(final Boolean boolean2) {
        if (UiExtensionsKt.isResumed(getViewLifecycleOwner())) {
            // Passes connectivity from connectionLiveData into the view model's enabled flag.
            screenDecisionViewModel.getEnabledFlag().setValue(boolean2);
        }
    }

    private void handleProgressState(final Boolean boolean2) {
        // A null value is ignored; true starts the progress indicator and false hides it.
        if (UiExtensionsKt.isResumed(getViewLifecycleOwner()) && boolean2 != null) {
            if (boolean2) {
                startProgress();
            } else {
                hideProgressBar();
            }
        }
    }

    /**
     * Observes the view model's progress LiveData; only true shows the no-internet error.
     */
    private void handleReloadState(final Boolean boolean2) {
        if (UiExtensionsKt.isResumed(getViewLifecycleOwner()) && boolean2 != null && boolean2) {
            showNoInternetError();
        }
    }

    /**
     * The pair carries a NotificationOption and a String, which go unchanged to the presenter's
     * showCardNumber.
     */
    private void handleSsoResult(final Pair<NotificationOption, String> pair2) {
        if(UiExtensionsKt.isResumed(getViewLifecycleOwner()) && pair2 != null) {
            settingsPresenter.showCardNumber(pair2.getFirst(), pair2.getSecond());
        }
    }

    /**
     * Observes the error LiveData; true hides progress and asks the presenter to retry.
     */
    private void handleEnrollmentResult(final Boolean boolean2) {
        if (UiExtensionsKt.isResumed(getViewLifecycleOwner()) && boolean2 != null && boolean2) {
            hideProgressBar();
            settingsPresenter.onRetry();
        }
    }

    private void handleCustomerBankList(final Resource resource) {
        // Checks the RESUMED state directly instead of through UiExtensionsKt, with the same
        // effect of dropping updates while not resumed.
        if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            settingsPresenter.showBanks(resource);
        }
    }

    /**
     * The observer is tied to the view lifecycle, so it stops when the view is destroyed.
     */
    private void observeLoadingState() {
        connectionLiveData.observe(getViewLifecycleOwner(), this::handleScreenDecision);
        if (getContext() != null) {
            // Seeds the enabled flag with the current connectivity so it has a value before
            // connectionLiveData sends one.
            screenDecisionViewModel.getEnabledFlag().setValue(UiExtensionsKt.isConnected(getContext()));
        }
    }

    /**
     * Links the four screen-decision streams to their handlers; called from onViewCreated before
     * the presenter exists.
     */
    private void observeViewModels() {
        screenDecisionViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::handleProgressState);
        screenDecisionViewModel.getProgressLiveData().observe(getViewLifecycleOwner(), this::handleReloadState);
        screenDecisionViewModel.getActionLiveData().observe(getViewLifecycleOwner(), this::handleSsoResult);
        screenDecisionViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::handleEnrollmentResult);
    }

    private void observeCustomerBankList() {
        // Results of onUserSaved's bank-account fetch arrive here and go on to
        // presenter.showBanks.
        customerBankViewModel.getCustomerBankList().observe(getViewLifecycleOwner(), this::handleCustomerBankList);
    }

    /**
     * Handles the account picker's result: reads the chosen id, makes it the settings card, then
     * refreshes the toolbar, the accounts and the card details.
     */
    private void handleCardSelectionResult(final Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives a null id, which goes to AppUtils.findCardById unchanged.
        final String cardId = intent.getStringExtra("SELECTED_CARD_ID");
        selectedCard = AppUtils.findCardById(cardId);
        CardUtils.setSelectedSettingCard(selectedCard);
        setupToolbar();
        settingsPresenter.showAccounts();
        loadCardDetails(selectedCard);
        hideCardType();
    }


    /**
     * An absent intent or an api_error extra of true shows the generic error; otherwise the
     * parcelled device information goes to the presenter.
     */
    private void handleDeviceInfoResult(final Intent intent) {
        if (intent == null || intent.getBooleanExtra("api_error", false)) {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        } else {
            final GetDeviceInformationResponse getDeviceInformationResponse = intent
                    .getParcelableExtra("deviceInformationResponse");

            settingsPresenter.showDeviceInfo(getDeviceInformationResponse);
        }
    }

    /**
     * Same error rule as the device-info result; on success the presenter is told the device is
     * ready.
     */
    private void handleRefreshResult(final Intent intent) {
        if (intent == null || intent.getBooleanExtra("api_error", false)) {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        } else {
            settingsPresenter.onDeviceReady();
        }
    }

    /**
     * On success the notification card is chosen again, which also clears the notifications flag.
     */
    private void handleCardUpdateResult(final Intent intent) {
        if (intent == null || intent.getBooleanExtra("api_error", false)) {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        } else {
            saveCardSelection2();
        }
    }

    /**
     * Same error rule; on success the presenter's onBankError is called.
     */
    private void handleServiceResult(final Intent intent) {
        if (intent == null || intent.getBooleanExtra("api_error", false)) {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        } else {
            settingsPresenter.onBankError();
        }
    }

    /**
     * Same error rule; on success the presenter's onBankSelected is called.
     */
    private void handleVerificationResult(final Intent intent) {
        if (intent == null || intent.getBooleanExtra("api_error", false)) {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        } else {
            settingsPresenter.onBankSelected();
        }
    }

    private void openAccountSelector() {
        if (getActivity() == null) {
            return;
        }
        // The analytics alert is shown before the selected-card check, so it appears even when
        // nothing is launched.
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_settings_account_selector), getString(R.string.sub_sub_category_account_selector), getString(R.string.empty), getString(R.string.page_name_settings_account_selector));
        selectedCard = CardUtils.getSelectedSettingCard();
        Intent intent = new Intent(getActivity(), AccountFilterActivity.class);
        // The picker opens only when a settings card is selected; request code 1 sends its result
        // to handleCardSelectionResult.
        if (selectedCard != null) {
            intent.putExtra("fromSettings", true);
            intent.putExtra("SELECTED_CARD_ID", selectedCard.getCardId());
            intent.putExtra("title", "Settings Selection");
            intent.putExtra("sub_title", "Select an Account");
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Same confirm-or-restore pattern as the Quick View prompt, for the fingerprint flag.
     */
    private void showFingerprintDisablePrompt(final int position) {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.fingerprint), getString(R.string.fingerprint_disable_prompt), getString(R.string.yes), getString(R.string.no), new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                AppPreferences.putBoolean2("FINGER_PRINT_ENABLED", false);
                settingsAdapter.notifyItemChanged(position);
            }

            @Override
            public void onCancel() {
                AppPreferences.putBoolean2("FINGER_PRINT_ENABLED", true);
                settingsAdapter.notifyItemChanged(position);

            }
        });
    }

    @Override
    public void handleIntentResult(final Intent intent) {
        // Request code 3 is the one that onActivityResult answers with presenter.hideBankLoader.
        startActivityWithAnimation(intent, 3);
    }

    @Override
    public void showUserList(final CardItem cardItem) {
        DialogUtil.showSingleActionDialog(getActivity(), cardItem);
    }

    public void launchActivity2(final Intent intent) {
        startActivity(intent);
    }

    /**
     * Opens GetDeviceInformationActivity with the given value as evaluation_reason; the caller
     * chooses the request code, which decides the onActivityResult branch.
     */
    @Override
    public void setRange(final int enrollmentStatus, final int requestCode) {
        final Intent callIntent = new Intent(getActivity(), GetDeviceInformationActivity.class);
        callIntent.putExtra("evaluation_reason", enrollmentStatus);
        startActivityForResult(callIntent, requestCode);
    }

    @Override
    public void onFingerprintToggled(final int position, final boolean faceEnrolled) {
        // The presenter gets the biometric helper built in onViewCreated along with the position
        // and whether face unlock is enrolled.
        settingsPresenter.showPanel(position, biometricHelper, faceEnrolled);
    }

    @Override
    public void showUserAt(final int position) {
        // Turns fingerprint back on without a prompt and redraws the row.
        AppPreferences.putBoolean2("FINGER_PRINT_ENABLED", true);
        settingsAdapter.notifyItemChanged(position);
    }

    /**
     * Despite the parameter name, the value is a View visibility constant for the account-switch
     * link.
     */
    @Override
    public void setSelectedIndex(final int visibility) {
        mSelectDiffAccount.setVisibility(visibility);
    }

    @Override
    public void onAddUserClicked() {
        final Intent intent = new Intent(getActivity(), SecurityQuestionSetupActivity.class);
        intent.putExtra("navigation_title", "Manage Security Questions");
        intent.putExtra("is_from_settings", true);
        launchActivity2(intent);
    }

    @Override
    public void showUserName(final String targetPage) {
        final Intent intent = new Intent(getContext(), ReferAFriendActivityNew.class);
        intent.putExtra("navigation_title", targetPage);
        startActivity(intent);
    }

    @Override
    public void setUserCount(final int position) {
        showFingerprintDisablePrompt(position);
    }

    /**
     * Quick View switched off: ask first, and let the prompt write the flag.
     */
    @Override
    public void showUserStatus(final int position) {
        showQuickViewDisablePrompt(position);
    }

    @Override
    public void showUserEmpty() {
        // Card details are shown only while the view is resumed.
        if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            settingsPresenter.showCardDetails();
        }
    }

    @Override
    public void removeUserAt(final int position) {
        // Scrolls the row at this position to the top with the SNAP_TO_START scroller.
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void onSsoError(@NonNull final Throwable throwable) {
        // onNetworkError runs before the error screen opens, as it does in onSsoSuccess.
        onNetworkError();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ErrorScreenActivity.class);
            intent.putExtra("error_navigation_to", 0);
            // The error screen is given change-PIN text and a return-to-settings button.
            intent.putExtra("KEY_ERROR_OBJECT", new ErrorModel(new ErrorModel.Builder()
                    .setTitle(getString(R.string.change_pin_error_title))
                    .setMessage(getString(R.string.change_pin_error_desc))
                    .setButtonText(getString(R.string.return_to_settings))));
            intent.putExtra("SHOULD_HIDE_TOOLBAR", true);
            intent.putExtra("IS_FROM_CHANGE_PIN", true);
            startActivity(intent);
        }
    }

    @Override
    public void onUsersLoaded() {
        String addOnMessage = getString(R.string.text_credit_score_not_available_desc);
        String title = getString(R.string.credit_score);

        // Shows an information dialog with only an OK button, since null is passed for the
        // negative text; both callbacks do nothing.
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), title, addOnMessage, getString(R.string.ok), null, new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void setUserFlag(final String title, final Boolean paperlessStatus) {
        final Intent intent = new Intent(getContext(), SettingsFeaturesActivity.class);
        intent.putExtra("navigation_title", title);
        intent.putExtra("is_from_settings", true);
        // The paperless status may be null, because it is a boxed Boolean.
        intent.putExtra("paperlessEnrollmentStatus", paperlessStatus);
        startActivity(intent);
    }

    @Override
    public void launchIntent(final Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onContactSelected() {
        // The presenter gets the feedback click label before the feedback screen opens.
        settingsPresenter.showBankName(getString(R.string.sub_sub_category_clicked_give_feedback));
        openFeedbackScreen();
    }

    @Override
    public void showUserError(ErrorModel errorModel) {
        // Skipped when the fragment is detached.
        if (getActivity() != null) {
            final Intent intent = new Intent(getActivity(), ErrorScreenActivity.class);
            intent.putExtra("error_navigation_to", 0);
            intent.putExtra("KEY_ERROR_OBJECT", errorModel);
            intent.putExtra("SHOULD_HIDE_TOOLBAR", true);
            startActivity(intent);
        }

    }

    @Override
    public void showUserMessage(final String cardId) {
        slUsername.stopShimmer();
        slUsername.setVisibility(View.GONE);
        mUserNameTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(cardId);
    }


    @Override
    public void startUserActivity(final Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onUserRemoved() {
        slUsername.setVisibility(View.VISIBLE);
        slUsername.startShimmer();
        mUserNameTv.setVisibility(View.GONE);
    }

    @Override
    public void setUserId(final long userId) {
        final Intent intent = new Intent(getActivity(), ConfirmationScreenActivity.class);
        intent.putExtra("enrollmentDate", userId);
        intent.putExtra("confirmation_navigation_to", 6);
        startActivity(intent);
    }

    @Override
    public void onSsoSuccess(@NonNull final SSOAuthenticationResponse SSOAuthenticationResponse, @NonNull final String toolbarTitle) {
        onNetworkError();
        if (getActivity() != null) {
            // Opens the web screen on the change-PIN page with the SSO response attached.
            final Intent intent = new Intent(getActivity(), WebActivityNew.class);
            intent.putExtra("ToolBar", toolbarTitle);
            intent.putExtra("web_activity_navigation_fragment", "CHANGE_PIN_NOW_FRAGMENT");
            intent.putExtra("ssoauthenticationresponse", SSOAuthenticationResponse);
            startActivity(intent);
        }
    }

    @Override
    public void onSecurityFraudClick() {
        settingsPresenter.showBankName(getString(R.string.sub_sub_category_clicked_security_fraud));
        AnalyticsHelper.trackStateWithSubCategories(getActivity(), getString(R.string.category),
                getString(R.string.sub_category_webpage_security),
                getString(R.string.subsub_category_webpage_security),
                getString(R.string.subsub_subcategory_webpage_security),
                getString(R.string.pagename_webpage_security));
        openWebPageWithoutCookiesRemoteConfig(getString(R.string.security_and_fraud),
                CommonUtils.getSecurityPolicyUrl(), true, true);
    }

    public void openFeedbackScreen() {
        startActivity(new Intent(getContext(), FeedbackLoadingActivity.class));
    }

    /**
     * The presenter's answer to the Feedback row.
     */
    @Override
    public void showUserLoader() {
        openFeedbackScreen();
    }


    @Override
    public void showUserRole(final String targetPage) {
        // Opens Support and Help with the given title; onHelpSelected uses this method with a
        // fixed title.
        final Intent intent = new Intent(getContext(), SupportAndHelpActivityNew.class);
        intent.putExtra("navigation_title", targetPage);
        startActivity(intent);
    }

    @Override
    public void onSettingsItemClick(final int position) {
        // Row taps go straight to the presenter, which chooses which callback in this fragment to
        // run.
        settingsPresenter.setStepRes(position);
    }

    @Override
    public void onQuickViewToggled(final int position, final boolean isEnabled) {
        settingsPresenter.setStepEnabled(position, isEnabled);
    }

    @Override
    public void showUserOffer(final String title, final CreditProtectionOffer creditProtectionOffer) {
        final Intent intent = new Intent(getContext(), SettingsFeaturesActivity.class);
        intent.putExtra("navigation_title", title);
        intent.putExtra("is_from_settings", true);
        // A settings card must be selected, because its id is read without a null check.
        intent.putExtra("SELECTED_CARD_ID", CardUtils.getSelectedSettingCard().getCardId());
        // Agreement PDFs are cleared from the offer before it is put into the intent.
        CreditProtectionOfferTracker.INSTANCE.clearAgreementPdfs(creditProtectionOffer);
        // The title is used both as the navigation title and as the extra key for the offer.
        intent.putExtra(title, creditProtectionOffer);
        startActivityForResult(intent, 46);
    }

    @Override
    public void onHelpSelected() {
        settingsPresenter.showBankName(getString(R.string.sub_sub_category_clicked_help_feedback));
        showUserRole("Help & Support");
    }

    @Override
    public void showUserLabel(final String targetPage) {
        final Intent intent = new Intent(getContext(), SettingsMainActivity.class);
        intent.putExtra("navigation_title", targetPage);
        startActivity(intent);
    }


    @Override
    public void hideUserLoader() {
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches only on RESULT_OK and RESULT_CANCELED; any other result code is ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent intent) {

        if (resultCode == Activity.RESULT_OK) {

            // Codes 1, 2, 45 and 46 are the ones this class launches directly; 3 is the code
            // handleIntentResult passes on; the codes in the 990s come from whoever calls
            // setRange.
            switch (requestCode) {
                case 1:
                    settingsPresenter.onBankRetry();
                    // CARD_UPDATED is cleared before the new card is handled, so a later
                    // saveCardSelection2 prefers the notification card only if the notifications
                    // flag is set.
                    AppPreferences.putBoolean2("CARD_UPDATED", false);
                    handleCardSelectionResult(intent);
                    break;
                case 3:
                    settingsPresenter.hideBankLoader();
                    break;
                case 2:
                    hideUserLoader();
                    break;
                case 993:
                    hideProgressBar();
                    handleDeviceInfoResult(intent);
                    break;
                case 996:
                    hideProgressBar();
                    handleRefreshResult(intent);
                    break;
                case 997:
                    handleCardUpdateResult(intent);
                    break;
                case 45:
                    settingsPresenter.showDeviceError();
                    break;
                case 46:
                    settingsPresenter.onTransactionsLoaded();
                    break;
                case 998:
                    hideProgressBar();
                    handleServiceResult(intent);
                    break;
                case 994:
                    hideProgressBar();
                    handleVerificationResult(intent);
                    break;
                default:
                    DebugLogger.logDebug(TAG, getString(R.string.invalid_type));
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the progress indicator is hidden only while a view is attached.
            if (isViewAttached()) {
                hideProgressBar();
            }
            if (requestCode == 2) {
                hideUserLoader();

            }
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View v) {
        // onClickExit is in a finally block, so it runs even if the click handler throws.
        ClickTracer.onClickEnter(v);
        try {
            switch (v.getId()) {
                case R.id.tv_select_diff_account:
                    openAccountSelector();
                    break;
                default:
                    DebugLogger.logDebug(TAG, getString(R.string.invalid_view));
            }
        } finally {
            ClickTracer.onClickExit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_setting_new, container, false);
        // bindViews fills the @BindView fields from this root view before onViewCreated uses them.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told the view is going and then dropped; onViewCreated builds a new one
        // for the next view.
        if (settingsPresenter != null) {
            settingsPresenter.onRefresh2();
        }
        settingsPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getBaseActivity() != null) {
            getBaseActivity().trackEvent(getString(R.string.category), getString(R.string.sub_category_settings),
                    getString(R.string.subsub_category_settings), getString(R.string.subsub_subcategory_settings),
                    getString(R.string.pagename_settings));
        }

        // The flag is cleared before reloading, so one setting causes one reload.
        if (needsCardRefresh) {
            needsCardRefresh = false;
            selectedCard = CardUtils.getSelectedSettingCard();
            loadCardDetails(selectedCard);
        }

        // Runs on every resume, including the first one right after onViewCreated.
        settingsPresenter.onRefresh();
        settingsPresenter.showDeviceError();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity-scoped view model is created even when the activity is finishing, so
        // onUserSaved can use it either way.
        customerBankViewModel = new ViewModelProvider(requireActivity()).get(CustomerBankViewModel.class);

        // The view models, observers and presenter are set up only for an activity that is still
        // running.
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.screenDecisionViewModel = new ViewModelProvider(this).get(ScreenDecisionViewModel.class);

            observeViewModels();
            observeLoadingState();

            this.settingsPresenter = new SettingsPresenter(getActivity().getApplication(), this);
            // Restores the presenter from the arguments given to newInstance.
            this.settingsPresenter.restoreState(this.getArguments());
            this.biometricHelper = this.settingsPresenter.createDeviceInfoHelper(getActivity().getApplication());
            pinPresenter = new SSOAuthenticationPresenter(getActivity().getApplication());
        }

        showStep(R.string.ua_settings);
        updateAccountSelectorVisibility();
        selectedCard = CardUtils.getSelectedSettingCard();

        hideCardType();

        // The adapter is built from the presenter's rows, so this comes after the presenter is
        // created; the card load after it fills those rows.
        setupRecyclerView();
        loadCardDetails(selectedCard);

        if (getActivity() != null) {
            // The bank list is observed only when the host is a BaseHomeNavigationScreen.
            if (getActivity() instanceof BaseHomeNavigationScreen) {
                final BaseHomeNavigationScreen activity = (BaseHomeNavigationScreen) getActivity();
                observeCustomerBankList();
            }
        }
        // The scroller is created last, so removeUserAt depends on onViewCreated having finished.
        initSmoothScroller();
    }

    @Override
    public void onUserSelected() {
        DialogUtil.INSTANCE.showDialogInfo(getActivity(), buildChannelIdDialog());
    }

    @Override
    public void showUserIndex(final int position) {
        AppPreferences.putBoolean2("QUICK_VIEW_ENABLED", true);
        settingsAdapter.notifyItemChanged(position);
    }

    @Override
    public void showUserDetail(final String title, final AuthorisedUserDetail authorizedUserDetail) {
        final Intent intent = new Intent(getContext(), SettingsFeaturesActivity.class);
        intent.putExtra("navigation_title", title);
        intent.putExtra("is_from_settings", true);
        intent.putExtra(title, authorizedUserDetail);
        startActivityForResult(intent, 45);

    }

    @Override
    public void onUserSaved() {
        // The bank fetch runs only if the view model exists; its result comes back through
        // handleCustomerBankList.
        if (customerBankViewModel != null) {
            customerBankViewModel.callGetCustomerBankAccount();
        }
    }

    @Override
    public void handleUserIntent(final Intent intent) {
        startActivity(intent);

    }

    @Override
    public void showUserDetails() {

        // Request code 2 makes the list redraw whether the passcode change succeeds or is
        // cancelled.
        startActivityForResult(new Intent(getContext(), ChangePasscodeActivity.class), 2);

    }

    @Override
    public void onTermsOfUseClick() {
        // Logs a page-view state and a click action before the terms page opens.
        AnalyticsHelper.trackStateWithSubCategories(getActivity(), getString(R.string.category),
                getString(R.string.sub_category_webpage_terms_of_use),
                getString(R.string.subsub_category_webpage_terms_of_use),
                getString(R.string.subsub_subcategory_webpage_terms_of_use),
                getString(R.string.pagename_webpage_terms_of_use));
        AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_tracking_settings),
                getString(R.string.sub_sub_category_clicked_terms_of_use), getString(R.string.sub_sub_sub_category_empty));
        openWebPageWithoutCookiesRemoteConfig(getString(R.string.terms_of_use),
                CommonUtils.getTermsOfUseUrl(), true, true);

    }

    @Override
    public void onVersionGesture() {
        // A gesture on the version row goes to the presenter's showTransactions.
        settingsPresenter.showTransactions();

    }

    @Override
    public void onPrivacyClick() {
        settingsPresenter.showBankName(getString(R.string.sub_sub_category_clicked_privacy));
        AnalyticsHelper.trackStateWithSubCategories(getActivity(), getString(R.string.category),
                getString(R.string.sub_category_webpage_privacy),
                getString(R.string.subsub_category_webpage_privacy),
                getString(R.string.subsub_subcategory_webpage_privacy),
                getString(R.string.pagename_webpage_privacy));
        openWebPageWithoutCookiesRemoteConfig(getString(R.string.privacy),
                CommonUtils.getPrivacyPolicyUrl(), true, true);
    }

    @Override
    public void onUserUpdated() {
        // Asks for an SSO session with type 3 and the change-PIN title; this fragment gets the
        // result as the SsoAuthCallback.
        pinPresenter.fetchSSOAuthentication(3, this,
                getString(R.string.change_pin));
    }


    @Override
    public void onConfirm(final String docId, final String docTitle) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            OfferUtils.startOfferSync(2, getApp());
            openPdfPage(docId, docTitle, null);
        }
    }

    @Override
    public void showUserTitle(final String targetPage) {
        // Opens QuariVoActivity and ignores the page title it is given.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), QuariVoActivity.class));
        }
    }
}
