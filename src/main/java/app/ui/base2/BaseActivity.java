/*
 * Shared base activity that keeps the session alive, detects idle timeouts, reports API errors and
 * logs the user out. onCreate starts a refresh alarm whose onAlarm enqueues RefreshTokenService,
 * while onStart binds SessionTimeoutService and registers listeners that onStop removes again.
 * onResume and WebView touches feed checkIdleTimeout, which compares the time since
 * LAST_API_CALLED_TIME with AUTO_TIME_OUT in preferences and either shows the timeout dialog or
 * calls checkSessionTimeout, which reloads AUTO_TIME_OUT from the server. Failed responses go
 * through handleResponse, and both the sign-out dialog and the timeout dialog end in logout, which
 * wipes preferences, the object cache and config flags before restarting at SplashScreen.
 */
package app.ui.base2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.adobe.mobile.Config;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.UpdateApiErrorResponse;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.phase2.base.ResponseErrorHandler;
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen;
import com.raldevan.mobile.receivers.NetworkStateReceiver;
import com.raldevan.mobile.service.RefreshTokenService;
import com.raldevan.mobile.service.SessionTimeoutService;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.AugeoOfferUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UiStyleHelper;
import com.google.gson.internal.LinkedTreeMap;
import com.urbanairship.UAirship;
import com.urbanairship.automation.InAppAutomation;

import java.util.HashMap;

import com.urbanairship.automation.ActionHandler;
import com.urbanairship.automation.EventData;
import com.urbanairship.automation.EventInfo;
import app.alarm.AlarmListener;
import app.alarm.ExactAlarmScheduler;
import analytics.MedalliaManager;
import app.cache.ObjectCache;
import callbacks.ApiCallback;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.config.AppConfig;
import deeplink.DeepLinkNavigationHelper;
import app.dialog2.AppAlertDialog;
import app.dialog2.LinkDialog;
import network.ApiException2;
import app.network.CardProvider;
import pushmodel.PushCardInfo;

import session.SessionTimeoutCallback;
import session.SessionTimerController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracing.ClickTracer;

public abstract class BaseActivity extends ParentActivity implements ApiCallback, ResponseErrorHandler,
        SessionTimeoutCallback, AlarmListener, ActionHandler {
    private static final String LOG_TAG = "BaseActivity";
    /**
     * Only cleared in this class, when onNetworkStateChanged reports that the connection is back.
     */
    protected boolean dialogSuppressed = false;
    private AppAlertDialog signOutDialog;
    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy; onDestroy unbinds
     * only while it is set.
     */
    private boolean serviceBound;
    /**
     * Holds the no-internet dialog so that handleRefreshResult and onDestroy can dismiss it later.
     */
    private LinkDialog sessionDialog;
    /**
     * Binder from SessionTimeoutService cast to SessionTimerController; it stays null until the
     * first connection, so every use checks it first.
     */
    private SessionTimerController sessionService;
    /**
     * Set when scheduleSessionRefresh runs before the service has bound; onServiceConnected then
     * starts the timer and clears the flag.
     */
    private boolean pendingSessionReset;
    /**
     * Number waiting for the CALL_PHONE grant; onRequestPermissionsResult dials it once request 1
     * is granted.
     */
    private String pendingPhone;
    /**
     * Refresh alarm built in onCreate; its listener is attached only between onStart and onStop,
     * and logout cancels it.
     */
    private ExactAlarmScheduler sessionTimer;
    /**
     * Stays null until bindViews runs, and in that case unbindButterKnife skips the unbind.
     */
    private Unbinder unbinder = null;

    /**
     * @return default screen name of the concrete activity used
     */
    public abstract String getScreenName();

    /**
     * Modes of Action or Tool-bar
     */
    public enum ToolbarMode {
        /**
         * DEFAULT, TWO_LINE and ONE_LINE are aliases for L1, L2 and L3, so comparisons such as
         * level == ToolbarMode.L2 also match TWO_LINE.
         */
        L1,
        L2,
        L3,
        L4,
        L5;

        /** The dashboard bar. */
        public static final ToolbarMode DEFAULT = L1;
        /** Title and subtitle. */
        public static final ToolbarMode TWO_LINE = L2;
        /** Title only. */
        public static final ToolbarMode ONE_LINE = L3;
    }

    /**
     * Builds the token refresh alarm with a fixed delay and action; onStart sets this activity as
     * its listener, and onAlarm then enqueues RefreshTokenService.
     */
    private void startSessionTimer() {
        sessionTimer = new ExactAlarmScheduler().
                initialize(this).
                setDelay(870000L).
                setAction("com.raldevan.mobile.refreshToken").
                start();
    }

    /**
     * Connects the bound session service to this activity: it keeps the binder, replays a timer
     * start that was requested before binding, and registers this activity as the service
     * callback.
     */
    private final ServiceConnection sessionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sessionService = (SessionTimerController) service;
            serviceBound = true;

            // scheduleSessionRefresh may have run while the binder was still null, so the timer it
            // asked for is started here and the flag is cleared.
            if (pendingSessionReset) {
                scheduleSessionRefresh();
                pendingSessionReset = false;
            }

            attachSessionService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Static wrapper for the share icon click; the finally block makes ClickTracer's exit pair
     * with its enter even when starting the share activity throws.
     */
    private static void handleShareClick(final BaseActivity activity, final String url, final View v) {
        ClickTracer.onClickEnter(v);
        try {
            activity.launchLink(url, v);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    /**
     * Accepts only a 200 reply whose Gson map body holds a SessionTimeout entry that parses above
     * zero; "15" passes, while "0" or a missing key fails. The body is cast to LinkedTreeMap, so a
     * body that is not a map would throw.
     */
    private boolean isSessionTimeoutValid(Response<Object> response) {
        return response.code() == 200
                && response.body() != null
                && ((LinkedTreeMap) response.body()).containsKey("SessionTimeout")
                && ((LinkedTreeMap) response.body()).get("SessionTimeout") != null
                && AppUtils.parseDouble(((LinkedTreeMap) response.body()).get("SessionTimeout")
                .toString()) > 0.0;
    }

    /**
     * WebView touch hook: it stamps the current time as LAST_API_CALLED_TIME, then runs
     * checkIdleTimeout, which measures from that stamp. Returning false leaves the event
     * unconsumed, so the WebView still handles it.
     */
    private boolean onUserTouch(View v, MotionEvent event) {
        AppPreferences.putLong2("LAST_API_CALLED_TIME", DateUtil.getCurrentTimeMillis());
        checkIdleTimeout();
        return false;
    }

    /**
     * Runs on the UI thread through onTimeoutCheck. Any open no-internet dialog is closed first;
     * on success the server timeout is fetched again, and on failure the timeout event is recorded
     * and the timeout dialog is shown.
     */
    private void handleRefreshResult(boolean success) {
        if (sessionDialog != null && sessionDialog.isShowing()) {
            sessionDialog.dismiss();
        }

        if (success) {
            checkSessionTimeout();
        } else {
            trackSessionTimeout();
            showSessionTimeoutDialog();
        }
    }

    /**
     * Only result type 0 logs out; other types leave the session as it is.
     */
    private void onTimeoutDialogResult(int type) {
        if (type == 0) {
            onTimeoutLogout();
        }
    }

    /**
     * Type 0 confirms sign-out: it flags the sign-out in preferences, records two analytics events
     * and then calls logout; any other type keeps the session.
     */
    private void onSignOutDialogResult(int type) {
        if (type == 0) {
            AppPreferences.setSignOutPressed();
            trackSignOutEvent();
            trackScreenAction(R.string.ua_sign_out);
            logout();
        }
    }

    private void launchLink(String url, View v) {
        startActivity(CommonUtils.createShareIntent(url));
    }

    private void onTimeoutLogout() {
        logout();
    }

    /**
     * Does nothing before the service binds; onServiceConnected calls it again once the binder
     * exists.
     */
    private void attachSessionService() {
        if (sessionService != null) {
            sessionService.setCallback(this);
        }
    }

    /**
     * Stops the service timer unless the activity is finishing, then drops session-scoped entries
     * from the shared ObjectCache. Each key is removed only when present, except FIRST_CARD_ID,
     * which is removed without a check.
     */
    private void clearSessionCache() {
        if (!isFinishing() && sessionService != null) {
            sessionService.stopTimer();
        }
        AppPreferences.remove2("WELROVEX_BLACK_BOX_VALUE");
        if (ObjectCache.getInstance().get("ALL_BANK_ACCOUNTS") != null)
            ObjectCache.getInstance().remove("ALL_BANK_ACCOUNTS");
        if (ObjectCache.getInstance().get("ALL_CARDS") != null)
            ObjectCache.getInstance().remove("ALL_CARDS");
        if (ObjectCache.getInstance().get("CURRENT_SELECTED_CARD") != null)
            ObjectCache.getInstance().remove("CURRENT_SELECTED_CARD");
        if (ObjectCache.getInstance().get("CURRENT_SELECTED_CARD_SETTING") != null)
            ObjectCache.getInstance().remove("CURRENT_SELECTED_CARD_SETTING");
        if (ObjectCache.getInstance().get("CURRENT_SELECTED_CARD_ACCOUNT_NOTIFICATION")
                != null)
            ObjectCache.getInstance().remove("CURRENT_SELECTED_CARD_ACCOUNT_NOTIFICATION");
        if (ObjectCache.getInstance().get("SELECTED_CARDS_OFFERS") != null)
            ObjectCache.getInstance().remove("SELECTED_CARDS_OFFERS");
        if (ObjectCache.getInstance().get("ESIGN_DOCUMENTS_RESPONSE") != null)
            ObjectCache.getInstance().remove("ESIGN_DOCUMENTS_RESPONSE");
        if (ObjectCache.getInstance().get("PAYMENT_DATES") != null)
            ObjectCache.getInstance().remove("PAYMENT_DATES");
        if (ObjectCache.getInstance().get("WEBSITE_SECTION_URL") != null)
            ObjectCache.getInstance().remove("WEBSITE_SECTION_URL");
        if (ObjectCache.getInstance().get("USER_ACCOUNT") != null)
            ObjectCache.getInstance().remove("USER_ACCOUNT");
        if (ObjectCache.getInstance().get("CARD_ID_AND_OFFER_LIST") != null)
            ObjectCache.getInstance().remove("CARD_ID_AND_OFFER_LIST");
        if (ObjectCache.getInstance().get("bill_pay_fire_store_data") != null)
            ObjectCache.getInstance().remove("bill_pay_fire_store_data");
        if (ObjectCache.getInstance().get("default_offers_amex_data") != null)
            ObjectCache.getInstance().remove("default_offers_amex_data");
        if (ObjectCache.getInstance().get("default_offers_augeo_data") != null)
            ObjectCache.getInstance().remove("default_offers_augeo_data");
        if (ObjectCache.getInstance().get("reward_products") != null)
            ObjectCache.getInstance().remove("reward_products");
        if (ObjectCache.getInstance().get("bill_pay_fire_store_data") != null)
            ObjectCache.getInstance().remove("bill_pay_fire_store_data");
        if (ObjectCache.getInstance().get("display_message_card_not_received") != null)
            ObjectCache.getInstance().remove("display_message_card_not_received");
        if (ObjectCache.getInstance().get("eligible_for_wallet_provision") != null)
            ObjectCache.getInstance().remove("eligible_for_wallet_provision");
        if (ObjectCache.getInstance().get("idp_token") != null)
            ObjectCache.getInstance().remove("idp_token");
        if (ObjectCache.getInstance().get("savings_account_info") != null)
            ObjectCache.getInstance().remove("savings_account_info");
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null)
            ObjectCache.getInstance().remove("PRODUCT_DIMENSION");
        if (ObjectCache.getInstance().get("offerId") != null)
            ObjectCache.getInstance().remove("offerId");
        if (ObjectCache.getInstance().get("offerType") != null)
            ObjectCache.getInstance().remove("offerType");
        if (ObjectCache.getInstance().get("nonAmexSMS") != null)
            ObjectCache.getInstance().remove("nonAmexSMS");
        if (ObjectCache.getInstance().get("nonAmexEmail") != null)
            ObjectCache.getInstance().remove("nonAmexEmail");
        if (ObjectCache.getInstance().get("amexEmailLink") != null)
            ObjectCache.getInstance().remove("amexEmailLink");
        if (ObjectCache.getInstance().get("amexSmsLink") != null)
            ObjectCache.getInstance().remove("amexSmsLink");
        if (ObjectCache.getInstance().get("get_autopay_configuration") != null)
            ObjectCache.getInstance().remove("get_autopay_configuration");

        if (ObjectCache.getInstance().get("auto_pay_configurations_list") != null)
            ObjectCache.getInstance().remove("auto_pay_configurations_list");

        ObjectCache.getInstance().remove("FIRST_CARD_ID");
    }

    /**
     * Sets the shared AppConfig production flag to false; does nothing when AppConfig has no
     * instance.
     */
    private static void disableLoginReminder() {
        if (AppConfig.Companion.getInstance() == null) {
            return;
        }

        AppConfig.Companion.getInstance().setProduction(false);
    }

    /**
     * Blanks the specification id on the shared AppConfig, if an instance exists.
     */
    private static void clearSessionToken() {
        if (AppConfig.Companion.getInstance() == null) {
            return;
        }

        AppConfig.Companion.getInstance().setSpecificationId("");
    }

    /**
     * Clears the completed, cookies-enabled and card-flow flags on AppConfig; does nothing when
     * AppConfig has no instance.
     */
    private void resetAnalyticsFlags() {
        if (AppConfig.Companion.getInstance() == null) {
            return;
        }

        AppConfig.Companion.getInstance().setCompleted(false);
        AppConfig.Companion.getInstance().setCookiesEnabled(false);
        AppConfig.Companion.getInstance().setCardFlow(false);
    }

    /**
     * Builds a non-cancelable two-button dialog whose result goes to onSignOutDialogResult. It is
     * kept in a field so onDestroy can dismiss it, and it is not shown while the activity is
     * finishing.
     */
    private void showSignOutDialog() {
        signOutDialog = new AppAlertDialog(this, type -> onSignOutDialogResult(type));
        signOutDialog.setCancelable(false);
        signOutDialog.setButtonText(getString(R.string.yes));
        signOutDialog.setLeftButtonText(getString(R.string.no));
        signOutDialog.showLeftButton();
        signOutDialog.setTitle(getString(R.string.credit_one));
        signOutDialog.setMessage(getString(R.string.sign_out_message));
        signOutDialog.bindViews();

        if (!isFinishing()) {
            signOutDialog.show();
        }
    }

    private void trackSignOutEvent() {
        AnalyticsTracker.trackStateWithSubCategories(this,
                getString(R.string.category), getString(R.string.pagename_signout),
                getString(R.string.subsub_category_login), getString(R.string.subsub_subcategory_login),
                getString(R.string.pagename_signout));
    }

    /**
     * Sends the timed-out analytics event only when the session_tracking_flag feature flag is on.
     */
    private void trackSessionTimeout() {
        if (ApptimizeFlags.isFeatureFlagOn("session_tracking_flag")) {
            HashMap<String, Object> contextMap = new HashMap<>();
            contextMap.put("ErrorType", "Timed out");
            AnalyticsTracker.trackCategoryAction(getApplicationContext(), getString(R.string.session_timed_out),
                    getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_sub_category_empty),
                    contextMap);
        }
    }

    /**
     * Appends this screen's name to the back stack list only for signed-in users; onCreate
     * compares against the last entry, and onSaveInstanceState saves it.
     */
    private void pushCurrentScreen() {
        if (AppPreferences.getBoolean("SIGNED_IN")) {
            getBackStackNames().addLast(getScreenName());
        }
    }

    /**
     * Dials with ACTION_CALL only when a number is given and CALL_PHONE is granted. Only the text
     * before the first space is used, so "555 ext 12" dials "555". Any exception is logged and
     * swallowed.
     */
    private void callPhone(String phone) {
        try {
            if (phone != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                String phoneWithExt = phone.split(" ")[0];
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + phoneWithExt));
                startActivity(call);
            }
        } catch (Exception e) {
            DebugLogger.logInfo(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Skipped for quick view. diffTime is the number of ms since LAST_API_CALLED_TIME, or 0 when
     * none is stored. With AUTO_TIME_OUT at 270000, a gap of 275000 shows the timeout dialog,
     * 265000 falls in the last 10 seconds and refreshes through checkSessionTimeout, and 100000
     * does nothing. Exactly 270000 matches neither branch.
     */
    private void checkIdleTimeout() {
        if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            long diffTime = AppPreferences.getLong("LAST_API_CALLED_TIME") > 0 ?
                    DateUtil.getCurrentTimeMillis() - AppPreferences.getLong("LAST_API_CALLED_TIME") : 0;

            if (diffTime > AppPreferences.getInt("AUTO_TIME_OUT")) {
                showSessionTimeoutDialog();
            } else if (diffTime > AppPreferences.getInt("AUTO_TIME_OUT") - 10 * 1000 &&
                    diffTime < AppPreferences.getInt("AUTO_TIME_OUT")) {
                checkSessionTimeout();
            }
        }
    }

    private void unbindButterKnife() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Logout cleanup in this order: session preferences, then ObjectCache entries and the service
     * timer, AppConfig flags, Medallia parameters, cached offers, and finally the AppConfig
     * specification id and production flag.
     */
    private void clearSessionData() {
        AppPreferences.clearSession();
        clearSessionCache();
        resetAnalyticsFlags();
        MedalliaManager.INSTANCE.clearCustomParameters();
        OfferUtils.clearOfferCache();
        AugeoOfferUtils.clearAugeoOffers();
        clearSessionToken();
        disableLoginReminder();
    }

    /**
     * method to get timeout call
     *
     * @return time out call
     */
    private Call<Object> getTimeOutCall() {
        // Returns null when no CardServices is available; checkSessionTimeout then sends nothing.
        CardServices services = getCardServices();
        if (services != null)
            return services.timeOut();
        return null;
    }

    /**
     * A push payload with a card type selects the card by its last four digits; otherwise,
     * including when the bundle has no push message, the currently selected card is returned.
     */
    public Card getCardFromArguments(Bundle bundle) {
        PushCardInfo pushCard = DeepLinkNavigationHelper.INSTANCE.getPushMessage(bundle);
        if (pushCard != null && pushCard.getCardType() != null) {
            return CardUtils.getCardByNumber(pushCard.getCardLastFour());
        } else {
            return CardUtils.getSelectedCard();
        }
    }

    /**
     * Empty, so in-app message actions that carry data are ignored.
     */
    @Override
    public void onEventWithData(@NonNull String actionId, @NonNull EventInfo eventInfo, @NonNull EventData eventData) {
    }

    /**
     * Reports the string resource as the screen name to Airship analytics.
     */
    public void trackScreenAction(int pageNameResId) {
        UAirship.shared().getAnalytics().trackScreen(getString(pageNameResId));
    }

    protected void applyProgress(Boolean show) {
        setDefaultToolbarHidden(show);
    }

    @Override
    protected void setAppBarVisible(Boolean show) {
        super.setAppBarVisible(show);
    }

    /**
     * True only when the intent carries a non-null PushMessage parcelable extra; onCreate uses it
     * to skip the repeated-screen logout.
     */
    public boolean hasPushMessage(Intent intent) {
        return intent != null && intent.getExtras() != null &&
                intent.getExtras().getParcelable("PushMessage") != null;
    }

    /**
     * A reconnect clears dialogSuppressed; a disconnect leaves it unchanged.
     */
    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected && dialogSuppressed) {
            dialogSuppressed = false;
        }
    }

    /**
     * No-internet dialog kept in sessionDialog: confirm retries checkSessionTimeout, a tapped
     * number is routed through callNumber, and cancel does nothing.
     */
    protected void showNoInternetError() {
        if (!isFinishing()) {
            sessionDialog = DialogUtil.showNoInternetDialog(this, new DialogUtil.OnLinkListener() {
                @Override
                public void onConfirm() {
                    checkSessionTimeout();
                }

                @Override
                public void onLinkClicked(String phone) {
                    pendingPhone = phone;
                    callNumber(pendingPhone);
                }

                @Override
                public void onCancel() {
                }
            });

            if (!isFinishing() && sessionDialog != null) {
                sessionDialog.show();
            }
        }
    }

    /**
     * API failures wrapped in ApiException2 go through handleResponse; any other throwable shows a
     * generic message and counts as handled.
     */
    @Override
    public boolean handleThrowable(Throwable t) {
        if (t instanceof ApiException2) {
            return handleResponse(((ApiException2) t).getResponse());
        } else {
            showErrorMessage("We were unable to process your request. Please try again.");
            return true;
        }
    }

    /**
     * Shown only to signed-in users. It cannot be canceled, and result type 0 logs out through
     * onTimeoutDialogResult. Each call builds a new dialog, which is not stored.
     */
    public void showSessionTimeoutDialog() {
        if (!AppPreferences.getBoolean("SIGNED_IN")) {
            return;
        }
        AppAlertDialog dialog = new AppAlertDialog(this, type -> onTimeoutDialogResult(type));
        dialog.setCancelable(false);
        dialog.setButtonText(getString(R.string.ok));
        dialog.setTitle(getString(R.string.session_timeout));
        dialog.setMessage(getString(R.string.time_out_error_message));
        dialog.bindViews();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Without CALL_PHONE, it asks for the permission and defers the call; with the permission, it
     * dials at once through callPhone.
     */
    public void callNumber(String phone) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {Manifest.permission.CALL_PHONE};
            // Request code 1 is the one onRequestPermissionsResult checks. After the grant it
            // dials pendingPhone, saved here.
            pendingPhone = phone;
            requestPermissions(permission, 1);
        } else {
            callPhone(phone);
        }
    }

    protected void setToolbarMode(ToolbarMode level) {
        applyAppBarLevel(level);
    }

    @Override
    public void showErrorMessage(String error) {
        showSnackbar(error);
    }

    /**
     * Cancels the refresh alarm, empties the back stack list and clears session data before
     * starting SplashScreen. NEW_TASK with CLEAR_TASK removes every activity in the task, and
     * finish ends this one.
     */
    public void logout() {
        if (sessionTimer != null) {
            sessionTimer.cancelAlarm();
        }

        getBackStackNames().clear();
        clearSessionData();
        Intent intent = new Intent(this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the service timer now, or defers it through pendingSessionReset until the service
     * binds; does nothing while the activity is finishing.
     */
    public void scheduleSessionRefresh() {
        if (!isFinishing()) {
            if (sessionService != null) {
                sessionService.startTimer();
            } else {
                pendingSessionReset = true;
            }
        }
    }

    /**
     * Turns the toolbar's right icon into a share button for url, with vis as a View visibility
     * constant; does nothing when the layout has no default_right_icon.
     */
    public void setupShareButton(int vis, String url) {
        // initializing right icon view
        AppCompatImageView imageView = (AppCompatImageView) findViewById(R.id.default_right_icon);
        if (imageView != null) {
            imageView.setVisibility(vis);
            imageView.setImageResource(R.drawable.ic_share);
            imageView.setContentDescription(getString(R.string.share));
            imageView.setOnClickListener(v -> handleShareClick(this, url, v));
        }
    }

    /**
     * Uses the Application as the context, while trackSignOutEvent passes the activity.
     */
    public void trackEvent(String category, String action, String label, String context, String pageName) {
        AnalyticsTracker.trackStateWithSubCategories(getApplication(), category, action, label, context, pageName);
    }

    /**
     * Resolves the colour resource to ARGB and passes it as hex with isLight true. toHexString
     * drops leading zeros, so 0xFF112233 becomes "#ff112233".
     */
    protected void applyStatusBarColor(int color) {
        if (getWindow() != null) {
            int defaultColor = ContextCompat.getColor(this, color);
            UiStyleHelper.INSTANCE.applyStatusBar(this, "#" + Integer.toHexString(defaultColor), true);
        }
    }

    /**
     * Colours the status bar with the colour resource, with dark status bar icons (for a light
     * colour), as applyStatusBarColor does.
     */
    public void setStatusBarColor(int color) {
        applyStatusBarColor(color);
    }

    /**
     * Colours the status bar with the colour resource; isLight asks for dark status bar icons
     * (true for a light colour, false for a dark one).
     */
    public void setStatusBarColor(int color, boolean isLight) {
        if (getWindow() != null) {
            UiStyleHelper.INSTANCE.applyStatusBar(this, UiStyleHelper.INSTANCE.getColorResourceHex(color, this), isLight);
        }
    }

    /**
     * Sets titles by app bar level: L2 takes both texts, L3 takes the title, and L4 passes the
     * title to setLevel5Title. L1, L5 or no level changes nothing.
     */
    protected void dispatchToolbarAction(String text, String subText) {
        if (getAppBarLevel() == null) {
            return;
        }

        if (getAppBarLevel() == ToolbarMode.L2) {
            setLevel2Titles(text, subText);
        } else if (getAppBarLevel() == ToolbarMode.L3) {
            setLevel3Title(text);
        } else if (getAppBarLevel() == ToolbarMode.L4) {
            setLevel5Title(text);
        }
    }

    /**
     * The result is posted with runOnUiThread because handleRefreshResult works with dialogs,
     * which Android requires on the main thread.
     */
    @Override
    public void onTimeoutCheck(boolean success) {
        runOnUiThread(() -> handleRefreshResult(success));
    }

    /**
     * Alarm callback that enqueues RefreshTokenService work with an explicit intent.
     */
    @Override
    public void onAlarm() {
        RefreshTokenService.enqueue(this, new Intent(getApplication(), RefreshTokenService.class));
    }

    /**
     * super.onBackPressed is never called, so back does not leave the screen; it only asks whether
     * to sign out.
     */
    @Override
    public void onBackPressed() {
        showSignOutDialog();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    /**
     * Registers this activity for in-app message actions. If the last back stack entry already
     * names this screen, and the screen is not ConfirmationScreenActivity, quick view is off and
     * there is no push message, the user is logged out. The refresh alarm is started either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InAppAutomation.shared().getInAppMessageManager().setActionHandler(this);

        if (!getBackStackNames().isEmpty() && getBackStackNames().getLast().equals(getScreenName())
                && !getScreenName().equals("ConfirmationScreenActivity")
                && !AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")
                && !hasPushMessage(getIntent())) {
            logout();
        }

        startSessionTimer();
    }

    /**
     * Dismisses both dialogs so their windows do not outlive the activity, unbinds the session
     * service only when bound, and releases the ButterKnife bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }

        if (sessionDialog != null) {
            sessionDialog.dismiss();
            sessionDialog = null;
        }

        if (serviceBound) {
            unbindService(sessionConnection);
            serviceBound = false;
        }

        unbindButterKnife();
    }

    /**
     * Up (home) finishes the activity but is still passed to super; try/finally pairs the
     * ClickTracer enter with its exit.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        ClickTracer.onMenuItemClickEnter(item);
        try {
            if (item.getItemId() == android.R.id.home)
                finish();
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.onMenuItemClickExit();
        }
    }

    /**
     * Pairs with Config.collectLifecycleData in onResume, so Adobe lifecycle collection pauses
     * while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    /**
     * Callback for the result from requesting permissions.
     * This method is invoked for every call on {@link #requestPermissions(String[], int)}.
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Dials only when request 1 got its first permission granted and a number is pending; a
        // denial leaves pendingPhone unused.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingPhone != null) {
            callPhone(pendingPhone);
        }
    }

    /**
     * Records the screen in the back stack, resumes Adobe lifecycle collection and checks whether
     * the idle limit passed while the activity was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pushCurrentScreen();
        Config.collectLifecycleData(this);
        checkIdleTimeout();
    }

    /**
     * Saves the last back stack name, when there is one, before the framework saves its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (!getBackStackNames().isEmpty()) {
            outState.putString("SAVE_INSTANCE_STATE_CLASS_NAME", getBackStackNames().getLast());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Attaches this activity as the alarm listener, registers for network changes, and binds
     * SessionTimeoutService unless a live service reference exists. onStop removes the listeners,
     * but the binding lasts until onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (sessionTimer != null) {
            sessionTimer.setListener(this);
        }
        AppUtils.disableAutofill(this);
        NetworkStateReceiver.addListener(this);

        Intent intent = new Intent(this, SessionTimeoutService.class);
        if (sessionService == null || sessionService.getService() == null) {
            bindService(intent, sessionConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (sessionTimer != null) {
            sessionTimer.clearListener();
        }
        NetworkStateReceiver.removeListener(this);
    }

    /**
     * Every touch or key event resets the bound service's idle clock; events before binding are
     * not recorded.
     */
    @Override
    public void onUserInteraction() {
        if (sessionService != null) {
            sessionService.updateLastActivityTime();
        }
        super.onUserInteraction();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attachTouchListener(WebView webView) {
        if (webView != null) {
            webView.setOnTouchListener((v, event) -> onUserTouch(v, event));
        }
    }

    /**
     * API to bind ButterKnife
     */
    public void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Without a network, shows the no-internet dialog. Otherwise it restarts the service timer and
     * asks the server for the session timeout. Only a 200 reaches the inner branch, because
     * handleResponse returns false for nothing else.
     */
    public void checkSessionTimeout() {
        if (!AppUtils.hasNetwork(this)) {
            showNoInternetError();
        } else {
            scheduleSessionRefresh();
            Call<Object> call = getTimeOutCall();
            if (call == null) return;
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (!isFinishing() && !handleResponse(response)) {
                        if (isSessionTimeoutValid(response)) {
                            // The (int) cast applies to the parsed minutes before the multiply:
                            // "14.5" gives 14 * 60 * 1000 = 840000 ms.
                            AppPreferences.putInt2("AUTO_TIME_OUT", (int) AppUtils.parseDouble(((LinkedTreeMap) response.body())
                                    .get("SessionTimeout").toString()) * 60 * 1000);
                        } else {
                            // A 200 without a usable value falls back to 270 * 1000 = 270000 ms
                            // and tells the user the session timed out.
                            AppPreferences.putInt2("AUTO_TIME_OUT", 270 * 1000);
                            showSessionTimeoutDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A network failure uses the same 270000 ms fallback; the dialog is skipped
                    // while the activity is finishing, but the error is always logged.
                    AppPreferences.putInt2("AUTO_TIME_OUT", 270 * 1000);
                    if (!isFinishing()) {
                        showSessionTimeoutDialog();
                    }
                    DebugLogger.logInfo(LOG_TAG, t.getMessage());
                }
            });
        }
    }

    /**
     * Returns true when the response was an error this method dealt with, and false only for a
     * 200. A null response returns true with no message, and 403 or 503 shows the timeout dialog.
     * Other codes show validation errors with brackets stripped ("[a, b]" becomes "a, b"), else
     * the server message, else a per-code message.
     */
    @Override
    public boolean handleResponse(Response response) {
        boolean result = false;
        if (response == null) {
            result = true;
        } else if (response.code() == 200) {
            result = false;
        } else if (response.code() == 403
                || response.code() == 503) {
            result = true;
            showSessionTimeoutDialog();
        } else {
            if (response.errorBody() != null) {
                UpdateApiErrorResponse updateErrorResponse =
                        ApiErrorUtils.parseApiErrorResponse(response.errorBody(), false);
                if (updateErrorResponse != null) {
                    if (!CommonUtils.isListEmpty(updateErrorResponse.getValidationErrors())) {

                        result = true;
                        showSnackbar(updateErrorResponse.getValidationErrors()
                                .toString().replaceAll("\\[|\\]", ""));
                    } else if (updateErrorResponse.getMessage() != null) {
                        result = true;
                        showSnackbar(updateErrorResponse.getMessage());
                    } else {
                        result = true;
                        showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
                    }
                } else {
                    result = true;
                    showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
                }
            } else {
                result = true;
                showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
            }
        }

        return result;
    }

    /**
     * Casts the Application to VelleVel, so any other Application type throws ClassCastException,
     * and returns CardProvider's services; getTimeOutCall allows these to be null.
     */
    public CardServices getCardServices() {
        final VelleVel one = (VelleVel) getApplication();
        return CardProvider
                .getInstance(one)
                .getServices();
    }

    /**
     * Empty, so in-app message actions without data are ignored.
     */
    @Override
    public void onEvent(@NonNull String actionId, @NonNull EventInfo eventInfo) {

    }

}
