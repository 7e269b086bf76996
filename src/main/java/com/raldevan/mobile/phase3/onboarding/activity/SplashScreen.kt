/*
 * Runs the launch screen: it checks that a named drawable is packaged, restores or clears the
 * session, fetches remote config and then either forces an update, offers an in-app update or
 * waits on the splash delay before routing onward. SplashViewModel drives the flow: the activity
 * calls into it during onCreate and then reacts to its LiveData streams, several of which end by
 * opening onboarding, the home task stack, the error screen or the rooted-device dialog.
 * updateDialog, statusTextView and updateManager are shared by the update callbacks, and onAccept
 * is the common exit that dismisses any update dialog and starts the splash delay.
 */
package com.raldevan.mobile.phase3.onboarding.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Lifecycle
import com.adobe.mobile.Config
import com.apptimize.Apptimize
import com.raldevan.base.models.AnalyticsLogger
import com.raldevan.base.models.ClickedQuickViewCardLayout
import com.raldevan.base.models.SubSubClickedOffer
import com.raldevan.base.models.SubSubClickedPayBill
import com.raldevan.base.models.SubSubClickedQuickView
import com.raldevan.base.models.SubSubClickedSupport
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.onboarding.viewmodel.SplashViewModel
import com.raldevan.mobile.utils.ActionCallback
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.raldevan.mobile.utils.BottomSheetDialogs
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.InAppUpdater
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.views.OpenSansTextView
import app.branch.DeepLinkRouter
import app.cache.ObjectCache
import app.config.AppConfig
import app.inputformat.AppShortcuts
import app.logging.AppPreferences
import app.logging.ConfigurationApplier
import app.logging.DebugLogger
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import resource.ResourceLoading
import app.splash.SplashInstaller
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.security.KeyStore
import java.security.KeyStoreException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Acts as the ActionCallback for the update flow, so InAppUpdater and the release-notes dialog
 * reach back into it through onAccept and onDecline.
 */
class SplashScreen : SplashActivityBase(), ActionCallback {

    private val logTag: String = "SplashScreen"

    companion object {
        private const val APP_ICON_NAME = "ic_app_name"
        private const val DRAWABLE_TYPE = "drawable"
    }

    /**
     * Stays null until showReleaseNotes builds it; onDecline uses that null to decide whether to
     * build the dialog or re-show the existing one.
     */
    private var updateDialog: BottomSheetDialog? = null
    /**
     * Status label inside the update dialog, relabelled by onInstallStatusChanged; null until the
     * dialog exists, so early status changes only update nothing.
     */
    private var statusTextView: OpenSansTextView? = null
    /**
     * Created in initializeInAppUpdateUtils and released in onDestroy.
     */
    private var updateManager: InAppUpdater? = null

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires. Any result other than RESULT_OK, such as a cancelled
     * update, falls back to onAccept so the splash still continues.
     */
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) onAccept()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SplashInstaller is called before super.onCreate and only on API 31 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashInstaller.installSplashScreen(this)
        }
        super.onCreate(savedInstanceState)

        // getIdentifier returns 0 when no drawable of that name is packaged; in that case the
        // normal layout, animations, session restore and view model observers are all skipped and
        // only the installation-failed dialog is shown.
        if (resources.getIdentifier(APP_ICON_NAME, DRAWABLE_TYPE, packageName) != 0) {
            setContentView(R.layout.activity_splash)
            initializeScreen()
        } else {
            setContentView(R.layout.layout_empty_background)
            DialogUtil.showInstallationFailedDialog(this)
        }

        // The splash title is made visible only when no user name is stored.
        if (AppPreferences.getString("USER_NAME") == null) {
            findViewById<OpenSansTextView>(ViewIds.splashTitle).visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: the launch intent is handed to the view model before remote config is
     * fetched, and initializeApp registers the observers last, after the session has been restored
     * and cleared.
     */
    private fun initializeScreen() {
        startLogoAnimations()
        clearBackStack()
        viewModel.setLaunchIntent(intent)
        viewModel.updateLaunchIntent(intent)
        fetchRemoteConfig()
        initializeApp()
    }

    /**
     * Publishes the default shortcuts only when no pay-bill shortcut is present, so an existing
     * set is left untouched. Returns early when the ShortcutManager service is unavailable.
     */
    private fun removeDynamicShortcuts() {
        val shortcutManager = getSystemService(ShortcutManager::class.java) ?: return
        if (!AppShortcuts.hasPayBillShortcut(shortcutManager)) {
            AppShortcuts.publishDefaultShortcuts(shortcutManager, applicationContext)
        }
    }

    /**
     * observeViewModel runs last, so the observers attach after session state is settled; LiveData
     * still delivers any value already posted once the activity becomes active.
     */
    private fun initializeApp() {
        initKeyStore()
        CommonUtils.loginToFirebase(this)
        restoreSession()
        Config.setContext(this)
        Config.collectLifecycleData(this)
        viewModel.clearSessionData()
        setTransparentStatusBar()
        ApiLogFileUtils.deleteApiLogs(applicationContext)
        observeViewModel()
    }

    /**
     * A KeyStoreException is only logged, so launch continues even when the Android key store
     * cannot be opened.
     */
    private fun initKeyStore() {
        try {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            viewModel.deleteKeystoreAlias(ks)
        } catch (e: KeyStoreException) {
            DebugLogger.logInfo(logTag, "Exception: ${e.message}")
        }
    }

    /**
     * Connects Play's AppUpdateManager to this activity: install status changes arrive in
     * onInstallStatusChanged and the update flow's result comes back through updateLauncher.
     */
    private fun initializeInAppUpdateUtils() {
        updateManager = InAppUpdater(
            appUpdateManager = AppUpdateManagerFactory.create(this@SplashScreen),
            onStateUpdateChange = ::onInstallStatusChanged,
            appUpdaterView = this@SplashScreen,
            activityResultLauncher = updateLauncher
        )
        updateManager?.initUpdater()
    }

    private fun fetchRemoteConfig() {
        // Both steps are passed as callbacks, and the view model decides which one runs after the
        // fetch.
        viewModel.fetchRemoteConfig(this::getFirebaseRCData, this::initializeInAppUpdateUtils)
    }

    /**
     * Remote config returns an empty string for a missing key, so an absent or blank
     * "release_notes" value skips the dialog and goes straight to onAccept.
     */
    private fun checkReleaseNotes() {
        val notes = FirebaseRemoteConfig.getInstance().getString("release_notes")
        if (notes.isEmpty()) {
            onAccept()
            return
        }
        showReleaseNotes(notes)
    }

    /**
     * The helper returns the dialog together with its status label, and both are stored so later
     * install-status updates can reach them.
     */
    private fun showReleaseNotes(notes: String) {
        val (dialog, tvStatus) =
            BottomSheetDialogs.createUpdateAvailableDialog(
                this,
                notes,
                object : InAppUpdater.AppUpdateListener {
                    override fun onUpdateReady() {
                        updateManager?.startUpdateFlow()
                    }

                    override fun onUpdateFailed() {
                        // Starts the splash delay without dismissing the dialog, unlike onAccept.
                        viewModel.startSplashDelay()
                    }

                    override fun onUpdateStarted() {
                        onAccept()
                    }
                }
            )
        updateDialog = dialog
        statusTextView = tvStatus

        // Nothing is shown while the activity is dying. A dialog that is already showing is left
        // alone, because let still returns Unit and onAccept is not reached; onAccept runs only
        // when updateDialog is null.
        if (isActivityAlive(this@SplashScreen)) {
            updateDialog?.let {
                if (!it.isShowing && isActivityAlive(this@SplashScreen)) {
                    it.show()
                }
            } ?: onAccept()
        }
    }

    /**
     * Routing runs first, and the session config is stored afterwards whichever branch was taken.
     */
    private fun getFirebaseRCData() {
        routeToNextScreen()
        loadSessionData()
    }

    private fun routeToNextScreen() {
        // When an update is required, the error screen replaces this activity and no in-app
        // updater is created.
        if (viewModel.isUpdateRequired()) openErrorScreen() else initializeInAppUpdateUtils()
    }

    /**
     * A null intent or one carrying a URI scheme (such as a view link) restores the cached session
     * id and token into AppConfig and the application. A plain launcher intent has a null scheme
     * and takes the else branch, which clears them. A missing or non-String cache entry becomes
     * null through as?. The user is marked signed out on both paths.
     */
    private fun restoreSession() {
        if (getIntent() == null || getIntent().scheme != null) {
            val cache = ObjectCache.getInstance()
            val accountId = cache.get("SESSION_ID") as? String
            val yodleeKey = cache.get("SESSION_TOKEN") as? String
            // Title and subtitle are read from AppConfig and written back unchanged; they are
            // copied only so the application object receives them.
            val phone = AppConfig.getInstance()?.title
            val address = AppConfig.getInstance()?.subtitle
            val application = applicationContext as VelleVel

            AppConfig.getInstance()?.clientId = accountId
            AppConfig.getInstance()?.url = yodleeKey
            AppConfig.getInstance()?.title = phone
            AppConfig.getInstance()?.subtitle = address

            application.let {
                it.accountId = accountId
                it.userPhone = phone
                it.userAddress = address
                it.isSignedIn = false
            }
        } else {
            AppPreferences.remove("LAST_API_CALLED_TIME")
            (applicationContext as VelleVel).apply {
                userEmail = null
                accountId = null
                isSignedIn = false
            }
            AppConfig.getInstance()?.clientId = null
            AppConfig.getInstance()?.isSecure = false
            AppConfig.getInstance()?.url = null
        }
    }

    private fun loadSessionData() {
        viewModel.storeQuariVoConfig()
    }

    private fun setTransparentStatusBar() {
        // Colour int 0 is fully transparent ARGB.
        window?.statusBarColor = 0
    }

    private fun openErrorScreen() {
        startActivity(
            Intent(application, ErrorScreenActivity::class.java).apply {
                // The ErrorScreenActivity reads these two extras; finish() removes the splash from
                // the back stack.
                putExtra("error_navigation_to", 1)
                putExtra("KEY_ERROR_OBJECT", ErrorHandler.buildUpdateRequiredError())
            }
        )
        finish()
    }

    private fun showRootedDeviceDialog() {
        DialogUtil.showDialogInfo(
            this@SplashScreen,
            ConfirmDialog.ConfirmDialogBuilder()
                .setMessage(getString(R.string.credit_one_rooted_device_error_message))
                .setTitle(getString(R.string.credit_one))
                .setPositiveButton(getString(R.string.ok))
                .setListener(object : DialogUtil.OnDialogActionListener {
                    // Confirming closes the splash. Cancelling leaves the app on the splash with
                    // no further routing.
                    override fun onConfirm() {
                        finish()
                    }

                    override fun onCancel() {
                        // No action needed
                    }
                })
                .build()
        )
    }

    private fun startLogoAnimations() {
        val zoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.text_zoom_in)
        val zoomIn2 = AnimationUtils.loadAnimation(applicationContext, R.anim.text_zoom_in)
        findViewById<OpenSansTextView>(ViewIds.splashTitle).startAnimation(zoomIn)
        findViewById<ImageView>(ViewIds.splashLogo).startAnimation(zoomIn2)
    }

    /**
     * Loading shows the spinner. An error still ends in onboarding, through handleLoadError, and
     * the report is sent after that navigation starts. Success applies the configuration before
     * navigating so onboarding starts with it in place.
     */
    private fun onConfigurationResult(response: Resource<ConfigurationResponse>) {
        // Acted on once started: LiveData delivers a value that came while stopped at onStart,
        // before onResume, and does not send it to the observer again.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        when (response) {
            is ResourceLoading -> showProgress()
            is ResourceError -> {
                hideProgress()
                DebugLogger.logInfo(logTag, response.error?.localizedMessage)
                response.error?.let { handleLoadError(it) }
                response.error?.let {
                    ErrorUtils.reportSignInError(application, "configuration", it)
                }
            }
            is ApiSuccess -> {
                hideProgress()
                ConfigurationApplier.applyConfiguration(response.data)
                navigateToOnBoarding()
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "". With a reference id, the offer cache is
     * cleared and a fresh task is started without forwarding this activity's extras. Without one,
     * the launch extras are carried over through startActivityWithExtras.
     */
    private fun navigateToOnBoarding() {
        val intent = Intent(application, OnBoardingScreen::class.java)

        if (!TextUtils.isEmpty(viewModel.getDeepLinkReferenceId())) {
            OfferUtils.clearOfferCache()
            intent.putExtra(
                "branch_deep_link_reference_id",
                viewModel.getDeepLinkReferenceId()
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivityAndFinish(intent)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivityWithExtras(intent)
        }
    }

    /**
     * Only SSL peer or handshake failures are tracked as a certificate mismatch. Every error,
     * including these, continues to onboarding.
     */
    private fun handleLoadError(error: Throwable) {
        if (error is SSLPeerUnverifiedException || error is SSLHandshakeException) {
            showCertMismatchDialog()
        }
        hideProgress()
        navigateToOnBoarding()
    }

    /**
     * Records an analytics action only; no dialog is shown.
     */
    private fun showCertMismatchDialog() {
        AnalyticsHelper.trackAction(
            this,
            getString(R.string.sub_category_cert_mismatch),
            String.getEmptyString(),
            String.getEmptyString()
        )
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    fun showProgress() {
        findViewById<ProgressBar>(ViewIds.splashProgress).visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.splashProgress).visibility = View.GONE
    }

    /**
     * Runs on every start, including a return from the background, and passes the current intent's
     * data with the view model's callback.
     */
    override fun onStart() {
        super.onStart()
        DeepLinkRouter.from(this)
            .withCallback(viewModel.branchCallback)
            .withData(intent?.data)
            .start()
    }

    override fun onDestroy() {
        // The updater's listener is released before the activity is torn down.
        updateManager?.unregisterListener()
        super.onDestroy()
    }

    private fun buildHomeIntent(context: Context): Intent {
        return Intent(context, BaseHomeNavigationScreen::class.java)
    }

    private fun observeViewModel() {
        viewModel.configurationLiveData.observe(this) { res -> onConfigurationResult(res) }
        viewModel.baseUrlMissingLiveData.observe(this) {
            // This repeats the routing in navigateToOnBoarding, so changes there must be mirrored
            // here. Like the configuration result, it is acted on once started.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                it
            ) {
                val intent = Intent(application, OnBoardingScreen::class.java)
                if (!TextUtils.isEmpty(viewModel.getDeepLinkReferenceId())) {
                    OfferUtils.clearOfferCache()
                    intent.putExtra(
                        "branch_deep_link_reference_id",
                        viewModel.getDeepLinkReferenceId()
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivityAndFinish(intent)
                } else {
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivityWithExtras(intent)
                }
            }
        }
        // A true value closes the splash, on the assumption that routing has been handed
        // elsewhere; false is ignored.
        viewModel.branchNavigationLiveData
            .observe(this) { aBoolean: Boolean -> if (aBoolean) finish() }

        // Despite the name, a true value leads to the rooted-device dialog. Analytics run inside
        // try/catch so that a tracking failure cannot stop the dialog from appearing.
        viewModel.splashDoneLiveData.observe(this) { shouldNavigate: Boolean ->
            if (shouldNavigate) {
                try {
                    UrbanAirshipTagUtils.trackEvent(getString(R.string.ua_rooted_android_device))
                    AnalyticsHelper.trackStateWithSubCategories(
                        this,
                        getString(R.string.category),
                        getString(R.string.pagename_rooted_device),
                        getString(R.string.subsub_subcategory_passcode_setup),
                        getString(R.string.subsub_subcategory_passcode_setup),
                        getString(R.string.pagename_rooted_device)
                    )
                } catch (e: Exception) {
                    DebugLogger.logInfo(logTag, e.message)
                }
                hideProgress()
                showRootedDeviceDialog()
            }
        }

        // addNextIntentWithParentStack also adds the parent activities declared for the home
        // screen, so Back from home walks that stack instead of returning here; the splash then
        // finishes.
        viewModel.bundleLiveData.observe(this) { bundle: Bundle? ->
            if (bundle != null) {
                TaskStackBuilder.create(application).apply {
                    addNextIntentWithParentStack(buildHomeIntent(application).apply { putExtras(bundle) })
                    startActivities()
                }
                finish()
            }
        }

        // Each of the four shortcut kinds maps to its own string; ClickedQuickViewCardLayout and
        // any other value send no event.
        viewModel.analyticsLiveData.observe(this) { action: AnalyticsLogger<*> ->
            when (action) {
                SubSubClickedPayBill -> trackShortcutEvent(
                    getString(R.string.sub_sub_category_clicked_pay_bill)
                )

                SubSubClickedOffer -> trackShortcutEvent(
                    getString(R.string.sub_sub_category_clicked_offers)
                )

                SubSubClickedSupport -> trackShortcutEvent(
                    getString(R.string.sub_sub_category_clicked_support)
                )

                SubSubClickedQuickView -> trackShortcutEvent(
                    getString(R.string.sub_sub_category_clicked_quickview)
                )

                ClickedQuickViewCardLayout -> { /* No action needed */ }
            }
        }

        // A null map means there are no campaign parameters and nothing is tracked.
        viewModel.referringParamsLiveData
            .observe(this) { referringParamsHashMap: Map<String, String>? ->
                referringParamsHashMap?.let {
                    AnalyticsHelper.trackCampaignAction(
                        application,
                        it
                    )
                }
            }
    }

    private fun trackShortcutEvent(subSubCategory: String) {
        AnalyticsHelper.trackAction(
            application,
            getString(R.string.sub_category_shortcuts),
            subSubCategory,
            getString(R.string.empty)
        )
    }

    /**
     * Used for deep-link routing: the new intent is started as-is, with none of this activity's
     * extras.
     */
    fun startActivityAndFinish(startActivity: Intent?) {
        removeDynamicShortcuts()
        startActivity(startActivity)
        finish()
    }

    /**
     * When the launch intent has no extras, an empty Bundle is added, which leaves the target's
     * extras unchanged, so both paths go through the same putExtras call.
     */
    fun startActivityWithExtras(startActivity: Intent) {
        removeDynamicShortcuts()
        val extras = if (intent?.extras != null) intent.extras else Bundle()
        startActivity.putExtras(extras!!)
        startActivity(startActivity)
        finish()
    }

    /**
     * Common exit from the update flow, reached from the launcher result, the install status,
     * empty release notes and the dialog listener.
     */
    override fun onAccept() {
        updateDialog?.dismiss()
        viewModel.startSplashDelay()
    }

    override fun onDecline() {
        // With the flag on, an existing hidden dialog is shown again unless the activity is
        // finishing, and a missing dialog is built through checkReleaseNotes. With the flag off,
        // the update offer is skipped entirely.
        if (Apptimize.isFeatureFlagOn("android_flexible_app_update_flag")) {
            updateDialog?.let { dialog ->
                if (!dialog.isShowing && !isFinishing) {
                    dialog.show()
                }
            } ?: run {
                checkReleaseNotes()
            }
        } else {
            onAccept()
        }
    }

    /**
     * Values are matched against the string resources they display: 1 leads to onDecline, 2 and 3
     * only relabel the status text, and 11 also tells the updater to complete. Any other value,
     * for example 0 or 5, falls through to onAccept.
     */
    private fun onInstallStatusChanged(status: Int) {
        when (status) {
            1 -> onDecline()
            2 -> statusTextView?.setText(R.string.downloading_update)
            3 -> statusTextView?.setText(R.string.installing_update)
            11 -> {
                statusTextView?.setText(R.string.update_downloaded)
                updateManager?.completeUpdate()
            }
            else -> onAccept()
        }
    }

    /**
     * The splash supplies no presenter, toolbar mode, title or subtitle; getScreenName returns the
     * class's simple name, "SplashScreen".
     */
    override fun getPresenter(): AccountActionListener? = null

    override fun getAppBarLevel(): BaseActivity.ToolbarMode? = null

    override fun getToolbarTitle(): String? = null

    override fun getSubtitle(): String? = null

    override fun getScreenName(): String = SplashScreen::class.java.simpleName

    /**
     * Only routing is redone here; onCreate work such as restoreSession and the remote config
     * fetch does not run again for the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity and the view model are given the new intent before routing is dispatched.
        setIntent(intent)
        viewModel.updateLaunchIntent(intent)
        DeepLinkRouter.from(this)
            .withCallback(viewModel.branchCallback)
            .dispatch()
    }
}
