/*
 * Turns login results, activity results, help taps and notification bundles into UI state and
 * navigation events for an observing screen. A login Resource passes through handleLoginViewState,
 * then handleLoginSuccess or handleLoginFailure, and routeLoginResponse picks one destination from
 * the response fields and feature flags. Every destination is posted as a NavigationEvent on
 * navigationEvent, so a screen observes one channel instead of many. Flags and timers are written
 * to AppPreferences, and the keychain in preferences supplies the username for the password-reset
 * route.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.PrimingScreenType
import com.raldevan.base.models.QuickViewPrimingScreen
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.api.models.auth.LoginResponse
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.error.model.MandatoryUpdateError
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.service.SessionTimeoutService
import com.raldevan.mobile.utils.AppStateFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.processLoginResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import deeplink.DeepLinkNavigationHelper
import keychain.AppKeyChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mandatoryupdate.logging.MandatoryUpdateErrorLogger
import navigation.NavigationEvent
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import resource.ResourceLoading
import retrofit2.Response
import app.logging.AppPreferences

class WelcomeBackViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Stays null until initPreferences runs; routeLoginResponse reads it with a safe call, so a
     * login routed before then sends an empty username.
     */
    private var preferences: AppKeyChain? = null

    val progressVisible = MutableLiveData<Boolean>()
    val baseUrlMissing = MutableLiveData<Boolean>()
    /**
     * Posted true when checkQuickView decides the priming screen is not needed.
     */
    val quickViewReady = MutableLiveData<Boolean>()
    val bannerVisible = MutableLiveData<Boolean>()
    /**
     * Set only by checkQuickView, the first time the quick-view flags are both unset.
     */
    val primingScreen = MutableLiveData<PrimingScreenType<*>?>()
    /**
     * Single navigation channel: the integer picks the destination and the bundle carries its
     * arguments; postValue keeps only the latest value if several are posted before the main
     * thread delivers.
     */
    val navigationEvent = MutableLiveData<NavigationEvent?>()

    /**
     * Private writable backing stores behind the read-only loadingLiveData and exposureLiveData,
     * so only this class can change them.
     */
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val exposureState by lazy { MutableLiveData<Boolean>() }

    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    val exposureLiveData: LiveData<Boolean>
        get() = exposureState

    /**
     * Errors reported through the base class are ignored here; login failures are handled by
     * handleLoginFailure instead.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {}

    /**
     * Must run before a login result reaches routeLoginResponse for the stored email to be used.
     */
    fun initPreferences() {
        preferences = AppKeyChain.AppKeyChainBuilder()
            .withDefaults()
            .setAlias("credit_one_mobile")
            .build()
            .apply { doNothing() }
    }

    fun handleQuickViewResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val isOk = resultCode == Activity.RESULT_OK
        val isQuickView = requestCode == 1
        // A null intent counts as no error, because null == true is false.
        val hasError = data?.getBooleanExtra("api_error", false) == true

        // Example: RESULT_OK with requestCode 1 and no api_error extra continues; RESULT_CANCELED
        // or requestCode 2 does nothing.
        if (isOk && isQuickView && !hasError) {
            // Sign-in flags are saved before checkQuickView posts, so observers reacting to it see
            // them.
            markSignedIn()
            checkQuickView()
        }
    }

    fun handleHelpClick() {
        // With a stored base URL, help opens at once; otherwise the reachability check runs on
        // ioScope, off the main thread.
        if (AppPreferences.getString("BASE_URL") != null) {
            navigateToHelpSupport()
        } else {
            ioScope.launch {
                if (AppUtils.isInternetReachable()) {
                    // When the network is reachable the screen is told the base URL is missing,
                    // instead of opening help.
                    baseUrlMissing.postValue(true)
                } else {
                    // Navigation is posted from the main thread
                    withContext(Dispatchers.Main) {
                        navigateToHelpSupport()
                    }
                }
            }
        }
    }

    fun reportLoginError(
        code: Int,
        errorMessage: String,
        response: Pair<Response<*>?, Throwable?>
    ) {
        // Logs first so the failure is recorded even if navigation is never observed.
        MandatoryUpdateErrorLogger.reportError(
            MandatoryUpdateError(
                exception = response.second,
                serverStatus = code.toString(),
                commandName = "login_data_exposure",
                errorMessage = errorMessage
            )
        )
        // Error destination code 2 is sent with isEnabled false; without a Response object the
        // default error model is used.
        navigateToErrorWithObject(
            2,
            response.first?.let { ErrorHandler.getApiErrorForResponse("login_data_exposure", it) }
                ?: ErrorHandler.buildDefaultError()
        )
    }

    fun handleLoginViewState(viewState: Resource<JsonObject>) {
        when (viewState) {
            is ApiSuccess<*> -> {
                // An empty payload gives a null LoginResponse, which handleLoginSuccess ignores.
                val data = viewState.data as JsonObject?
                val loginResponse = Gson().fromJson(data, LoginResponse::class.java)
                // Runs before any routing decision is made from the response.
                loginResponse?.processLoginResponse()
                handleLoginSuccess(loginResponse)
            }

            is ResourceError -> {
                // An error state without a throwable changes nothing.
                viewState.throwable?.let { throwable ->
                    handleLoginFailure(throwable)
                }
            }

            is ResourceLoading -> {}
        }
    }

    fun checkQuickView() {
        // Example: quick view disabled and flag 2 unset sets the flag and posts the priming
        // screen; a repeat call then finds flag 2 set and posts quickViewReady.
        if (
            !AppPreferences.getBoolean("QUICK_VIEW_ENABLED") &&
            !AppStateFlags.isFlag2Set()
        ) {
            AppStateFlags.setFlag2()
            primingScreen.postValue(QuickViewPrimingScreen)
        } else {
            quickViewReady.postValue(true)
        }
    }

    /**
     * Same stored-URL test as handleHelpClick, but with no reachability check.
     */
    fun checkBaseUrlMissing() {
        if (AppPreferences.getString("BASE_URL") != null) {
            navigateHome()
        } else {
            baseUrlMissing.postValue(true)
        }
    }

    fun handleDeepLink(bundle: Bundle, dashboardIntent: Intent) {
        if (DeepLinkNavigationHelper.isDeepLinkBundle(bundle)) {
            val deepLinkPath = bundle.getString("deepLinkPath")
            val notificationType = bundle.getString("notificationType")
            // Both extras are required; a deep-link bundle missing either one is dropped without
            // starting anything.
            if (deepLinkPath != null && notificationType != null) {
                DeepLinkNavigationHelper.startDeepLinkStack(
                    getApplication<Application>(),
                    deepLinkPath,
                    bundle,
                    dashboardIntent,
                    notificationType
                )
            }
        } else if (DeepLinkNavigationHelper.isMessageCentreBundle(bundle)) {
            DeepLinkNavigationHelper.openMessageCentre(bundle, dashboardIntent)
        }
    }

    private fun handleLoginSuccess(loginResponse: LoginResponse?) {
        // A null response or empty customer information shows no loading and posts no navigation.
        if (loginResponse != null && loginResponse.hasCustomerInformation()) {
            showLoading()
            routeLoginResponse(loginResponse)
        }
    }

    private fun handleLoginFailure(throwable: Throwable) {
        // The listener sends ErrorHandler's error code and model to the error destination; the
        // trailing lambda, when ErrorHandler calls it, flags the exposure state instead.
        ErrorHandler.handleSignInError(
            "login_data_exposure_without_verifications",
            object : ErrorListener {
                override fun onError(errorCode: Int, errorModel: ErrorModel) {
                    navigateToError(errorCode, errorModel)
                }
            },
            throwable
        ) {
            exposureState.postValue(true)
        }
    }

    private fun routeLoginResponse(loginResponse: LoginResponse) {
        // Order matters: forced reset wins over security-question setup, and evaluation is the
        // fallback. Example: isForcePasswordReset true with its flag off falls through to the
        // security-question check.
        if (loginResponse.isPasswordResetForced()) {
            // Only this route resets the last API call time and starts the session timer service.
            prepareQuickViewLogin()
            navigationEvent.postValue(
                NavigationEvent(
                    4,
                    Bundle().apply {
                        // Both from and triggeredFrom are plain integer markers read by the
                        // receiving destination.
                        putInt("from", 2)
                        putString(
                            "username",
                            preferences?.getValue("EMAIL") ?: ""
                        )
                        putInt("triggeredFrom", 1)
                    },
                    isEnabled = true
                )
            )
        } else if ((loginResponse.needsSecurityQuestionSetup())) {
            navigationEvent.postValue(
                NavigationEvent(
                    5,
                    Bundle().apply {
                        putString("navigation_title", "Manage Security Questions")
                        putBoolean("is_from_settings", false)
                    },
                    isEnabled = true
                )
            )
        } else {
            navigateToEvaluation()
        }
    }

    /**
     * True only when the response demands a reset and the remote feature flag is on.
     */
    private fun LoginResponse.isPasswordResetForced(): Boolean {
        return isForcePasswordReset &&
                ApptimizeFlags.isFeatureFlagOn("forced_password_update_flag")
    }

    /**
     * True only when no security questions exist and the setup feature flag is on.
     */
    private fun LoginResponse.needsSecurityQuestionSetup(): Boolean {
        return !hasSecurityQuestions() &&
                ApptimizeFlags.isFeatureFlagOn("setup_security_questions_flag")
    }

    private fun navigateToEvaluation() {
        // Written before the event is posted, so the timeout is stored when the destination opens.
        AppPreferences.putInt("AUTO_TIME_OUT", 270000)
        navigationEvent.postValue(
            NavigationEvent(
                6,
                Bundle().apply {
                    // Passes the enum ordinal, so reordering EvaluationReasonType changes the
                    // value the receiver reads.
                    putInt(
                        "evaluation_reason",
                        EvaluationReasonType.MOBILE_LOGIN.ordinal
                    )
                },
                isEnabled = true
            )
        )
    }

    private fun prepareQuickViewLogin() {
        AppPreferences.putLong("LAST_API_CALLED_TIME", 0L)
        AppPreferences.putBoolean("IS_FROM_QUICK_VIEW", false)
        startSessionTimer()
    }

    private fun showLoading() {
        loadingState.postValue(true)
    }

    private fun markSignedIn() {
        AppPreferences.putBoolean("IS_FROM_QUICK_VIEW", false)
        AppPreferences.putBoolean("SIGNED_IN", true)
        // Records the current process id alongside the signed-in flag.
        AppPreferences.putInt("APP_PROCESS_ID", Process.myPid())
    }

    private fun startSessionTimer() {
        val intent = Intent(getApplication<Application>(), SessionTimeoutService::class.java)
        intent.action = "StartTimer"
        // The cast requires the Application to be a VelleVel, otherwise it throws
        // ClassCastException.
        getApplication<VelleVel>().startService(intent)
    }

    private fun navigateToHelpSupport() {
        navigationEvent.postValue(
            NavigationEvent(
                1,
                Bundle().apply {
                    putString("navigation_title", "Help & Support")
                }
            )
        )
    }

    private fun navigateHome() {
        // Destination 0 carries no arguments.
        navigationEvent.postValue(NavigationEvent(0, null))
    }

    /**
     * Differs from navigateToErrorWithObject only in leaving isEnabled at NavigationEvent's
     * default.
     */
    private fun navigateToError(code: Int, errorModel: ErrorModel) {
        navigationEvent.postValue(
            NavigationEvent(
                8,
                bundleOf(
                    "error_navigation_to" to code,
                    "KEY_ERROR_OBJECT" to errorModel
                )
            )
        )
    }

    private fun navigateToErrorWithObject(code: Int, errorModel: ErrorModel) {
        navigationEvent.postValue(
            NavigationEvent(
                8,
                bundleOf(
                    "error_navigation_to" to code,
                    "KEY_ERROR_OBJECT" to errorModel
                ),
                isEnabled = false
            )
        )
    }

    private fun LoginResponse.hasCustomerInformation(): Boolean {
        // Non-empty customer information, as judged by CommonUtils.isListEmpty, is the gate for
        // handleLoginSuccess.
        return !CommonUtils.isListEmpty(customerInformation)
    }

    private fun doNothing() {}
}
