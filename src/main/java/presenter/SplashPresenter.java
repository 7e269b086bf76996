/*
 * Runs the launch flow behind a splash screen. Deep-link results arrive through the listener
 * returned by getKeyProvider, which resolves referenceId from launcher-shortcut extras or the
 * deep-link JSON. onCreateKeys later waits 1.5 seconds, records the app version, and routes either
 * straight to the home screen with that id or into a connectivity check. The check clears session
 * keys, then fetches a remote configuration whose observer applies it and opens onboarding; when
 * offline, it goes to onboarding at once. referenceId and launchIntent are shared across these
 * steps, so setIntent must run before the deep-link callback.
 */
package presenter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.branch.DeepLinkRouter;
import app.cache.ObjectCache;
import app.contacts.KeyStoreActivityView;
import app.contacts.KeyStoreNavigator;
import app.logging.AppPreferences;
import app.logging.ConfigurationApplier;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity;
import com.raldevan.mobile.phase2.error.model.ErrorHandler;
import com.raldevan.mobile.phase2.error.model.ErrorModel;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ErrorUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import deeplink.DeepLinkNavigationHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import keychain.AppKeyChain;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import network.ApiException2;

import retrofit2.Response;

public class SplashPresenter extends ParentPresenter implements KeyStoreActivityView {
    private static final String TAG = "m";
    /**
     * Bound to handleBranchData and handed out by getKeyProvider, so deep-link results from the
     * router land there.
     */
    private DeepLinkRouter.Destination branchInitListener;
    private KeyStoreNavigator navigator;
    private CompositeDisposable disposables;
    private Intent launchIntent;
    /**
     * Empty means no deep-link target. routeLaunch and openOnboarding both branch on whether it is
     * empty, and only resolveReferenceId changes it.
     */
    private String referenceId = "";


    public SplashPresenter(Application application, KeyStoreNavigator navigator) {
        super(application);
        branchInitListener = this::handleBranchData;
        this.navigator = navigator;
        // Holds the configuration observer so onRefresh2 can cancel a request still in flight.
        disposables = new CompositeDisposable();
    }

    private static void onFetchComplete(FirebaseRemoteConfig config, Task task) {
        // Fetched values are activated only when the fetch succeeded; on failure, the values
        // already active stay in use.
        if (task.isSuccessful()) {
            config.activate().addOnSuccessListener(remoteFlag -> {
                onRemoteFlagFetched(remoteFlag);
            });
        }
    }

    private static void onRemoteFlagFetched(Boolean remoteFlag) {
    }

    @Override
    public void loadKeyStore(KeyStore store) {
        try {
            // A KeyStore must be loaded before any lookup; passing null loads it without a stream
            // or password.
            store.load(null);
            // When the alias exists, its entry is deleted and AppPreferences.clearAll runs with
            // it; otherwise nothing changes.
            if (store.containsAlias("KEY_ALIAS")) {
                store.deleteEntry("KEY_ALIAS");
                AppPreferences.clearAll();
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException exception) {
            // Any of these failures is only logged, and the launch is not stopped.
            DebugLogger.logInfo(TAG, "Exception: " + exception.getMessage());
        }
    }

    /**
     * Creates a default configuration response object.
     *
     * @return The default ConfigurationResponse.
     */
    private ConfigurationResponse createDefaultConfig() {
        // Sent as the request argument of fetchNewConfiguration; the error path does not fall back
        // to it.
        ConfigurationResponse config = new ConfigurationResponse();
        config.setEnvironment("production");
        return config;
    }

    /**
     * Creates an observer for handling the configuration response.
     *
     * @return The configured observer.
     */
    private DisposableSingleObserver<ConfigurationResponse> createConfigObserver() {
        DisposableSingleObserver<ConfigurationResponse> observer = new DisposableSingleObserver<ConfigurationResponse>() {
            @Override
            public void onSuccess(final ConfigurationResponse configurationResponse) {

                DebugLogger.logDebug(TAG, configurationResponse.toString());

                // onKeyStoreRetry is called here and again inside openOnboarding when the
                // navigator is ready.
                navigator.onKeyStoreRetry();

                DebugLogger.logInfo("Config Observer - APIBASEURL", AppPreferences.getString("BASE_URL"));

                // Applied before openOnboarding so the next screen starts only after the received
                // configuration is in effect.
                ConfigurationApplier.applyConfiguration(configurationResponse);
                openOnboarding();
            }

            @Override
            public void onError(final Throwable exception) {
                DebugLogger.logInfo(TAG, exception.getLocalizedMessage());

                DebugLogger.logInfo("Config Observer - APIBASEURL", AppPreferences.getString("BASE_URL"));

                // Routing happens first, then the failure is reported as a sign-in error under the
                // configuration label.
                handleConfigError(exception);

                ErrorUtils.reportSignInError(getApplication(), "configuration", exception);
            }
        };

        // Registering the observer lets a dispose of the composite cancel this subscription. If
        // onRefresh2 already disposed the composite, RxJava disposes the observer at once and no
        // result is delivered.
        disposables.add(observer);

        return observer;
    }

    /**
     * Nothing happens when navigator is null. A gone error is handed to ErrorHandler with
     * openErrorScreen as the callback; any other error still continues to onboarding, without a
     * fresh configuration.
     */
    private void handleConfigError(Throwable exception) {
        if (navigator != null) {
            if (ErrorUtils.isGoneError(exception)) {
                ErrorHandler.handleSignInError(
                        "configuration",
                        this::openErrorScreen,
                        exception,
                        null
                );
            } else {
                navigator.onKeyStoreRetry();
                openOnboarding();
            }
        }
    }

    /**
     * Uses the same extra key that openOnboarding puts on its intent.
     */
    private static Bundle createDeepLinkBundle(String referenceId) {
        Bundle deepLinkExtra = new Bundle();
        deepLinkExtra.putString("branch_deep_link_reference_id", referenceId);
        return deepLinkExtra;
    }

    private static Intent createHomeIntent(Context context) {
        return new Intent(context, BaseHomeNavigationScreen.class);
    }

    @Override
    public void setIntent(Intent intent) {
        launchIntent = intent;
    }

    @Override
    public void onRefresh2() {
        // The composite stays disposed afterwards, so a fetch started later is cancelled as soon
        // as its observer is added.
        disposables.dispose();
    }

    @Override
    public void onCreateKeys() {
        // On unsupported devices the navigator is only told the key store opened, and no routing
        // follows. Otherwise routing is scheduled only when isKeyStoreReady is true.
        if (AppUtils.isNotSupported()) {
            if (navigator != null) {
                navigator.onKeyStoreOpened();
            }
        } else {
            if (navigator.isKeyStoreReady()) {
                // Posted on the main looper, so recordAppVersion and the routing after it run on
                // the UI thread after a 1500 ms delay.
                new Handler(Looper.getMainLooper())
                        .postDelayed(this::recordAppVersion, 1500L);
            }
        }
    }

    private void recordAppVersion() {
        AppPreferences.putInt2("APP_VERSION", 1499);
        routeLaunch();
    }

    private void routeLaunch() {
        // Home opens directly only when all four conditions hold: a reference id is set, the
        // stored process id equals this process's id, the user is signed in, and the launch is not
        // from quick view. For example, referenceId "6" with matching ids, signed in and not from
        // quick view, goes home with that id. An empty id, or a pid stored by another process,
        // falls through to startConnectivityCheck.
        int pid = AppPreferences.getInt("APP_PROCESS_ID");
        int currentPid = android.os.Process.myPid();
        if (!TextUtils.isEmpty(referenceId) && pid == currentPid && AppPreferences.isSignedIn() && !AppPreferences.isFromQuickView()) {
            launchHome(createDeepLinkBundle(referenceId));
        } else {
            startConnectivityCheck();
        }
    }

    /**
     * Runs when the request is subscribed, before it is sent. A non-empty BASE_URL is copied to
     * TEMP_BASE_URL, then BASE_URL is removed either way. The Disposable parameter only fits
     * doOnSubscribe's consumer signature.
     */
    private static void backupBaseUrl(io.reactivex.disposables.Disposable disposables) throws Exception {
        if (!TextUtils.isEmpty(AppPreferences.getString("BASE_URL"))) {
            AppPreferences.putString2("TEMP_BASE_URL", AppPreferences.getString("BASE_URL"));
        }
        AppPreferences.remove2("BASE_URL");
    }

    /**
     * A successful body is read once as a string and parsed with Gson. Any other status throws
     * ApiException2 carrying the code and error body; because this runs inside map, the exception
     * reaches the observer's onError.
     */
    private static ConfigurationResponse parseConfigResponse(retrofit2.Response<ResponseBody> response) throws Exception {
        DebugLogger.logInfo("Config Response - APIBASEURL", AppPreferences.getString("BASE_URL"));

        if (response.isSuccessful()) {
            return new Gson().fromJson(response.body().string(), ConfigurationResponse.class);
        } else {
            throw new ApiException2(retrofit2.Response.error(response.code(), response.errorBody()));
        }
    }

    private void openErrorScreen(int errorNavigation, ErrorModel errorModel) {
        // Carries the navigation target and error model to the error screen, then reports
        // onKeyStoreError to the navigator.
        Intent intent = new Intent(getApplication(), ErrorScreenActivity.class);
        intent.putExtra("error_navigation_to", errorNavigation);
        intent.putExtra("KEY_ERROR_OBJECT", errorModel);
        navigator.startActivity(intent);
        navigator.onKeyStoreError();
    }

    @Override
    public DeepLinkRouter.Destination getKeyProvider() {
        return branchInitListener;
    }

    private void handleBranchData(JSONObject jsonObject, DeepLinkRouter.DeepLinkError branchError) {
        // A deep-link error is only logged and leaves referenceId as it was.
        if (branchError == null) {
            // launchIntent must already be set through setIntent, since resolveReferenceId reads
            // its extras.
            resolveReferenceId(launchIntent, jsonObject);

            // brought to front without a deep link or notification: close this screen
            if (launchIntent != null && (launchIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                    && TextUtils.isEmpty(referenceId)
                    && !DeepLinkNavigationHelper.INSTANCE.hasNotificationExtra(launchIntent)) {
                // Acts only when the navigator exists and its key store is ready.
                if (navigator != null && navigator.isKeyStoreReady()) {
                    navigator.onKeyStoreError();
                }
            }
            return;
        }
        DebugLogger.logDebug("BRANCH SDK", branchError.getMessage());
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any intent with a non-null action clears the sign-out-pressed flag; intents without an
        // action leave it alone.
        if (null != intent.getAction()) {
            AppPreferences.clearSignOutPressed();
        }
    }

    private void resolveReferenceId(Intent intent, JSONObject jsonObject) {
        // Without extras nothing is resolved, not even the deep-link JSON, and referenceId keeps
        // its value. Shortcut keys are checked in the order Pay Bill, Offers, Support, Quick View.
        // The first key present tracks an analytics event and sets its fixed id, so an intent
        // holding both Offers and Support gets "6".
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("Pay Bill")) {
                trackShortcutEvent(getString(R.string.sub_sub_category_clicked_pay_bill));
                referenceId = "4";
            } else if (intent.getExtras().containsKey("Offers")) {
                trackShortcutEvent(getString(R.string.sub_sub_category_clicked_offers));
                referenceId = "6";
            } else if (intent.getExtras().containsKey("Support")) {
                trackShortcutEvent(getString(R.string.sub_sub_category_clicked_support));
                referenceId = "9";
            } else if (intent.getExtras().containsKey("Quick View")) {
                trackShortcutEvent(getString(R.string.sub_sub_category_clicked_quickview));
                referenceId = "23";
            } else {
                // With no shortcut key, the id comes from the deep-link JSON and is empty when
                // reference_id is missing; jsonObject must be non-null here.
                referenceId = jsonObject.optString("reference_id", "");
            }
        }
    }

    /**
     * Logs under the shortcuts sub-category, with the label telling which shortcut was used.
     */
    private void trackShortcutEvent(String label) {
        AnalyticsHelper.trackAction(getApplication(), getString(R.string.sub_category_shortcuts),
                label, getString(R.string.empty));
    }

    private void launchHome(Bundle deepLinkBundle) {
        // Does nothing unless the navigator exists and its key store is ready; the bundle's extras
        // are copied onto the home intent.
        if (navigator != null && navigator.isKeyStoreReady()) {
            Intent homeScreenIntent = createHomeIntent(getApplication());
            homeScreenIntent.putExtras(deepLinkBundle);
            navigator.handleResultIntent(homeScreenIntent);
        }
    }

    private void openOnboarding() {
        // Skipped entirely when the navigator is null or not ready, so no screen opens.
        if (navigator != null && navigator.isKeyStoreReady()) {
            navigator.onKeyStoreRetry();
            Intent onboardingScreenIntent = new Intent(getApplication(), OnBoardingScreen.class);
            // With a reference id, the offer cache is cleared and onboarding starts in a new,
            // cleared task via navigateWithIntent. Without one, SINGLE_TOP with CLEAR_TASK is used
            // and the intent goes through forwardIntent.
            if (!TextUtils.isEmpty(referenceId)) {
                OfferUtils.clearOfferCache();  // clearing offer cache
                onboardingScreenIntent.putExtra("branch_deep_link_reference_id", referenceId);
                onboardingScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                navigator.navigateWithIntent(onboardingScreenIntent);
            } else {
                onboardingScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                navigator.forwardIntent(onboardingScreenIntent);
            }

        }
    }

    /**
     * Fetches the configuration information from the API.
     */
    private void fetchConfiguration() {
        ConfigurationResponse defaultConfig = createDefaultConfig();
        // Order in the chain matters. doOnSubscribe clears BASE_URL before the request, map turns
        // the raw response into a ConfigurationResponse or an error, and compose applies the
        // shared schedulers before the observer subscribes.
        getOnboardingApiHelper().fetchNewConfiguration(defaultConfig, getRequestTag())
                .doOnSubscribe(SplashPresenter::backupBaseUrl)
                .map(SplashPresenter::parseConfigResponse)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createConfigObserver());
    }

    @Override
    public void showKeyError() {
        // Clears the reset-password flag, the cached payment dates, any stored offer card id and
        // the validated flag.
        AppPreferences.remove2("isResetPasswordEnabled");
        ObjectCache.getInstance().remove("PAYMENT_DATES");
        if(AppPreferences.getString("CARD_ID_FOR_OFFER") != null){
            AppPreferences.remove2("CARD_ID_FOR_OFFER");
        }
        AppPreferences.setWelrovexValidated(false);
    }

    @Override
    public void onKeyReady() {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 makes every fetch go to the server instead of reusing
        // cached values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build();
        config.setConfigSettingsAsync(settings);
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        // The completion listener passes the same instance on, so onFetchComplete can activate
        // what was fetched.
        config.fetch()
                .addOnCompleteListener(task -> onFetchComplete(config, task));
    }

    private void clearSessionKeys() {
        // Builds the key chain under a fixed alias and removes the session id and auth token from
        // it.
        AppKeyChain keyChain = new AppKeyChain.AppKeyChainBuilder().withDefaults().setAlias("credit_one_mobile").build();
        keyChain.delete("SESSION_ID");
        keyChain.delete("AUTH_TOKEN");
    }

    public void startConnectivityCheck() {
        //clear session keys before config call
        clearSessionKeys();
        // When online, the navigator is told the key store closed, then the configuration is
        // fetched. When offline, BASE_URL is removed and onboarding opens at once without a
        // configuration call.
        if (AppUtils.hasNetwork(getApplication())) {
            DebugLogger.logInfo("Internet Connected - APIBASEURL", AppPreferences.getString("BASE_URL"));
            navigator.onKeyStoreClosed();
            fetchConfiguration();
        } else {
            DebugLogger.logInfo("Not Connected - APIBASEURL", AppPreferences.getString("BASE_URL"));
            AppPreferences.remove2("BASE_URL");
            openOnboarding();
        }
    }

    private String getRequestTag() {
        return "";
    }
}
