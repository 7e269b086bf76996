/*
 * Runs the launch screen: it checks that a required drawable ships with the install, then binds
 * the splash views, animates the logo and hands the launch intent to a SplashPresenter, which
 * steers the screen back through the KeyStoreNavigator callbacks to navigate, forward, show errors
 * or finish. An InAppUpdater, built first in onCreate, reports integer states to
 * handleUpdateState, which either updates the text of an update bottom sheet or moves on through
 * onDecline or onAccept. onDecline shows that sheet, built from the Remote Config release notes,
 * when a feature flag is on; onAccept dismisses it and asks the presenter to continue. presenter,
 * updateDialog, updateStatusText and flexibleUpdateController are shared by these paths and may
 * still be null when a callback runs, hence the null checks.
 */
package com.raldevan.mobile.phase2.onboarding.activity;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.core.app.TaskStackBuilder;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adobe.mobile.Config;
import com.apptimize.Apptimize;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.ActionCallback;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.ApiLogFileUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.InAppUpdater;
import com.raldevan.mobile.utils.TwoButtonDialog;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;
import com.raldevan.mobile.utils.BottomSheetDialogsKt;
import com.raldevan.mobile.views.OpenSansTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.branch.DeepLinkRouter;
import app.contacts.KeyStoreActivityView;
import app.contacts.KeyStoreNavigator;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import presenter.SplashPresenter;
import app.config.AppConfig;
import app.cache.ObjectCache;
import app.inputformat.AppShortcuts;
import app.ui.callback.AccountActionListener;

import java.security.KeyStore;
import java.security.KeyStoreException;

import app.ui.base2.BaseActivity;
import app.ui.base2.BaseActivity.ToolbarMode;

import kotlin.Pair;
import kotlin.Unit;

public class SplashActivityNew extends BaseActivity implements KeyStoreNavigator, ActionCallback {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_app_name)
    ImageView ivAppName;

    @BindView(R.id.tvWelcome)
    OpenSansTextView tvWelcome;

    /**
     * Stays null when the install check in onCreate fails, so the callbacks that can run outside
     * that branch check it for null.
     */
    private KeyStoreActivityView presenter;

    /**
     * Both this and updateStatusText come from one createUpdateAvailableDialog call in
     * showReleaseNotesDialog and stay null until then; updateStatusText is the text view inside
     * that sheet that handleUpdateState rewrites.
     */
    private BottomSheetDialog updateDialog;
    private OpenSansTextView updateStatusText;
    private InAppUpdater flexibleUpdateController;

    private ActivityResultLauncher<IntentSenderRequest> updateLauncher;

    /**
     * Opens this app's own store listing through a market: URI; if starting it throws, for
     * instance when no app handles that scheme, the error is only logged and the activity stays
     * open.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            DebugLogger.logInfo("SplashActivityNew", e.getMessage());
        }
    }

    /**
     * Publishes the default launcher shortcuts only when the pay-bill shortcut is absent, so
     * repeated navigations don't publish them again; a null ShortcutManager skips this.
     */
    private void publishShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager != null && !AppShortcuts.hasPayBillShortcut(shortcutManager)) {
            AppShortcuts.publishDefaultShortcuts(shortcutManager, getApplicationContext());
        }
    }

    private void proceedFromPresenter() {
        if (presenter != null) presenter.onCreateKeys();
    }

    /**
     * Passes an AndroidKeyStore instance to the presenter; a KeyStoreException is only logged, so
     * the presenter then receives no key store from here. Needs presenter to be set, which holds
     * only in onCreate's main branch.
     */
    private void checkKeyStore() {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            presenter.loadKeyStore(keyStore);
        } catch (final KeyStoreException exception) {
            DebugLogger.logInfo("SplashActivityNew", "Exception: " + exception.getMessage());
        }
    }

    /**
     * Null or empty release notes skip the sheet and continue through onAccept; any other text
     * becomes the body of the update sheet.
     */
    private void checkReleaseNotes() {
        String value = FirebaseRemoteConfig.getInstance().getString("release_notes");
        if (value != null) {
            if (value.isEmpty()) {
                onAccept();
            } else {
                showReleaseNotesDialog(value);
            }
        } else {
            onAccept();
        }
    }

    /**
     * The updater reports its states back through handleUpdateState; it is created before the
     * layout and presenter exist, so those states may arrive while presenter is still null.
     */
    private void setupFlexibleUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        flexibleUpdateController = new InAppUpdater(appUpdateManager, this::handleUpdateState, this, updateLauncher);
        flexibleUpdateController.initUpdater();
    }

    // Reacts to the status codes reported by the updater.
    private Unit handleUpdateState(int state) {
        // State 1 goes to onDecline, 2 and 3 only change the status text, 11 sets the text and
        // completes the update, and any other value continues through onAccept, so for example a
        // state of 5 dismisses the sheet and asks the presenter to go on. The text changes are
        // skipped until showReleaseNotesDialog has created updateStatusText.
        switch (state) {
            case 1:
                onDecline();
                return null;
            case 2:
                if (updateStatusText != null) updateStatusText.setText(R.string.downloading_update);
                return null;
            case 3:
                if (updateStatusText != null) updateStatusText.setText(R.string.installing_update);
                return null;
            case 11:
                if (updateStatusText != null) updateStatusText.setText(R.string.update_downloaded);
                if (flexibleUpdateController != null) flexibleUpdateController.completeUpdate();
                return null;
            default:
                onAccept();
                return null;
        }
    }

    /**
     * The sheet's listener starts the update flow when ready, goes straight to
     * presenter.onCreateKeys on failure without dismissing the sheet, and dismisses and continues
     * through onAccept once the update starts. The sheet is shown only while the activity is not
     * finishing and the sheet is not already showing; a null sheet continues at once, and a
     * finishing activity does neither.
     */
    private void showReleaseNotesDialog(String body) {
        Pair<BottomSheetDialog, OpenSansTextView> pair2 = BottomSheetDialogsKt.createUpdateAvailableDialog(this, body, new InAppUpdater.AppUpdateListener() {
            @Override
            public void onUpdateReady() {
                if (flexibleUpdateController != null) {
                    flexibleUpdateController.startUpdateFlow();
                }
            }

            @Override
            public void onUpdateFailed() {
                if (presenter != null) presenter.onCreateKeys();
            }

            @Override
            public void onUpdateStarted() {
                onAccept();
            }
        });
        updateDialog = pair2.getFirst();
        updateStatusText = pair2.getSecond();
        if (isKeyStoreReady()) {
            if (updateDialog!=null) {
                if (!updateDialog.isShowing() && isKeyStoreReady())
                    updateDialog.show();
            }
            else {
                onAccept();
            }
        }
    }

    private void loadPresenterSession() {
        presenter.showKeyError();
    }

    /**
     * When the intent is null or carries a URI scheme, the cached session id and token are copied
     * into AppConfig as client id and URL with secure set, and the id becomes the account id;
     * otherwise the last-API-call time, email and account id are cleared. Signed-in is reset to
     * false on both paths. The String casts throw if the cache holds another type under those
     * keys.
     */
    private void restoreSession() {
        if (getIntent() == null || getIntent().getScheme() != null) {
            String sessionId = (String) ObjectCache.getInstance().get("SESSION_ID");
            String sessionToken = (String) ObjectCache.getInstance().get("SESSION_TOKEN");

            // This cast throws ClassCastException unless the application class is VelleVel.
            VelleVel applicationContext = (VelleVel) getApplicationContext();
            if (AppConfig.Companion.getInstance() != null) {
                AppConfig.Companion.getInstance().setClientId(sessionId);
                AppConfig.Companion.getInstance().setSecure(true);
                AppConfig.Companion.getInstance().setUrl(sessionToken);
            }
            applicationContext.setAccountId(sessionId);
            applicationContext.setSignedIn(false);
        }
        else {
            AppPreferences.remove("LAST_API_CALLED_TIME");
            VelleVel applicationContext = (VelleVel) getApplicationContext();
            applicationContext.setUserEmail(null);
            applicationContext.setAccountId(null);
            applicationContext.setSignedIn(false);
        }

    }

    private void makeStatusBarTransparent() {
        if (getWindow() != null)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Reinstall opens the store listing and finishes; because finish also runs after openPlayStore
     * returns, the activity closes even when the store could not be opened. Close just finishes.
     */
    private void showInstallationFailed(){
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder();
        builder.setMessage(getString(R.string.desc_no_resource_found)).setTitle(getString(R.string.title_installation_failed)).setPositiveButtonText(getString(R.string.reinstall)).setNegativeButtonText(getString(R.string.close_caps)).setListener(new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                openPlayStore();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        DialogUtil.INSTANCE.showDialogInfo(this, builder.build());
    }
    /**
     * Only OK finishes the activity; cancelling does nothing, so the splash screen stays open.
     */
    private void showRootedDeviceError() {
        TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder();
        builder.setMessage(getString(R.string.credit_one_rooted_device_error_message)).setTitle(getString(R.string.credit_one)).setPositiveButtonText(getString(R.string.ok)).setListener(new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        DialogUtil.INSTANCE.showDialogInfo(this, builder.build());
    }

    /**
     * Two separate Animation objects are loaded from the same resource so each view runs its own
     * instance.
     */
    private void startLogoAnimation() {
        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_zoom_in);
        Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_zoom_in);
        tvWelcome.startAnimation(anim1);
        ivAppName.startAnimation(anim2);
    }

    /**
     * Tracking runs inside try so an analytics failure is only logged and never stops the progress
     * bar from hiding or the rooted-device dialog from appearing.
     */
    @Override
    public void onKeyStoreOpened() {
        try {
            UrbanAirshipTagUtils.trackEvent(getString(R.string.ua_rooted_android_device));
            AnalyticsTracker.trackStateWithSubCategories(this, getString(R.string.category), getString(R.string.pagename_rooted_device),
                    getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.pagename_rooted_device));
        } catch (Exception ex) {
            DebugLogger.logInfo("SplashActivityNew", ex.getMessage());
        }

        onKeyStoreRetry();

        showRootedDeviceError();
    }

    @Override
    public void onKeyStoreClosed() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateWithIntent(Intent intent) {
        publishShortcuts();
        startActivity(intent);
        finish();
    }

    /**
     * Starts the intent with the parent activities declared for its target placed beneath it in a
     * new back stack, then closes the splash.
     */
    @Override
    public void handleResultIntent(Intent intent) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplication());
        taskStackBuilder.addNextIntentWithParentStack(intent);
        taskStackBuilder.startActivities();
        finish();
    }

    /**
     * Shared continue path for the updater, release-notes and sheet callbacks: dismisses the sheet
     * if one was built, then lets the presenter proceed.
     */
    @Override
    public void onAccept() {
        if (updateDialog != null) updateDialog.dismiss();
        proceedFromPresenter();
    }

    @Override
    public void onKeyStoreError() {
        finish();
    }

    /**
     * Used as the guard before showing the update sheet, so a finishing activity never shows it.
     */
    @Override
    public boolean isKeyStoreReady() {
        return !isFinishing();
    }

    /**
     * Order matters here: ButterKnife must bind before startLogoAnimation touches the views, and
     * the presenter must exist before handleIntent, checkKeyStore and loadPresenterSession use it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setupFlexibleUpdate();

        // A missing app name drawable means the installation is incomplete.
        int logo = getResources().getIdentifier("ic_app_name", "drawable", getPackageName());
        // getIdentifier returns 0 when no such drawable exists; this branch skips view binding and
        // presenter creation, so the bound views and presenter stay null.
        if (logo == 0) {
            setContentView(R.layout.layout_empty_background);
            showInstallationFailed();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);

            startLogoAnimation();

            clearBackStack();

            presenter = new SplashPresenter(getApplication(), this);

            presenter.handleIntent(getIntent());
            presenter.setIntent(getIntent());

            presenter.onKeyReady();
            checkKeyStore();
            CommonUtils.loginToFirebase(this);
            restoreSession();
            Config.setContext(this);
            Config.collectLifecycleData(this);
            loadPresenterSession();
            makeStatusBarTransparent();
            ApiLogFileUtils.deleteApiLogs(getApplicationContext());
        }

        // Runs on both branches; tvWelcome is null when binding was skipped, hence the check. The
        // welcome text is shown only when no user name is stored.
        if (AppPreferences.getString("USER_NAME") == null) {
            if (tvWelcome != null) tvWelcome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * presenter is null when the install check failed, hence its guard; both are released before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onRefresh2();
        if (flexibleUpdateController != null) flexibleUpdateController.unregisterListener();
        super.onDestroy();
    }

    /**
     * Only the presenter gets the new intent; getIntent still returns the launch intent because
     * Activity.setIntent is not called, so forwardIntent and restoreSession keep using the
     * original extras. The deep-link router is then dispatched again with the presenter's key
     * provider.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.setIntent(intent);
            DeepLinkRouter.from(SplashActivityNew.this).withCallback(presenter.getKeyProvider()).dispatch();
        }
    }

    /**
     * Starts the deep-link router on every start with the launch intent's data URI, or null when
     * there is no intent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            DeepLinkRouter.from(SplashActivityNew.this).withCallback(presenter.getKeyProvider()).withData(getIntent()!=null ? getIntent().getData() : null).start();
        }
    }

    /**
     * Unlike navigateWithIntent, copies this activity's launch extras onto the target, using an
     * empty Bundle when there are none, before starting it.
     */
    @Override
    public void forwardIntent(Intent intent) {
        publishShortcuts();
        intent.putExtras(getIntent()!=null && getIntent().getExtras()!=null ? getIntent().getExtras() : new Bundle());
        startActivity(intent);
        finish();
    }

    /**
     * With the flag on, the first call builds the sheet through checkReleaseNotes and later calls
     * re-show the existing sheet if it is hidden and the activity is not finishing; with the flag
     * off it continues straight through onAccept.
     */
    @Override
    public void onDecline() {
        if (Apptimize.isFeatureFlagOn("android_flexible_app_update_flag")) {
            if (updateDialog!=null) {
                if (!updateDialog.isShowing() && isKeyStoreReady())
                    updateDialog.show();
            }
            else {
                checkReleaseNotes();
            }
        } else {
            onAccept();
        }
    }

    @Override
    public void onKeyStoreRetry() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This screen supplies none of the base activity's presenter, toolbar, screen name, title or
     * subtitle hooks.
     */
    @Override
    protected AccountActionListener getPresenter() {
        return null;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }
}
