/*
 * Drives the first-time sign-in screen by fetching a remote configuration when none is stored,
 * applying it, and then emitting an Intent, a NavigationEvent or a label through LiveData. Click
 * handlers check the stored BASE_URL first: if it is present they navigate at once; otherwise
 * callConfigurationApi runs on the IO dispatcher. The response comes back on the main thread to
 * handleConfigurationResponse, where the request code picks the follow-up. Failures reach onError
 * through apiExceptionHandler(3), which restores TEMP_BASE_URL and then tracks, reports and routes
 * the error.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.AppPreferences
import app.logging.ConfigurationApplier
import app.logging.DebugLogger
import app.logging.FeatureFlags2
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.okta.activity.OktaActivity
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.reportEnvironment
import com.google.gson.JsonParseException
import java.io.IOException
import java.util.Locale
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationEvent

/**
 * The repository is injected rather than created here, so all configuration calls go through the
 * instance that the caller supplies.
 */
class SignInFirstTimeViewModel(
    velleVelRepo: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    // LiveData State
    private var navigationIntent = MutableLiveData<Intent?>()
    /**
     * Holds text such as the prefix, a space and an environment name; it is posted only after a
     * register-code configuration succeeds.
     */
    private var testEnvironmentLabel = MutableLiveData<String>()
    private var configLoaded = MutableLiveData<Boolean>()
    /**
     * The lazy wrapper delays creating this LiveData until getNoInternetDialogLiveData first reads
     * .value, whether that read comes from the error path or from an observer.
     */
    private val noInternetDialogState = lazy { MutableLiveData<Boolean>() }

    /**
     * Receives NavigationEvent objects for error routing and for retry after the configuration is
     * applied, while navigationIntent carries plain screen Intents.
     */
    private var actionState = MutableLiveData<NavigationEvent?>()

    // Data
    private val velleVelRepository: CredOneRepository = velleVelRepo

    /**
     * Fetches configuration against the stored base URL and hands the result to
     * handleConfigurationResponse with the caller's request code.
     */
    private fun callConfigurationApi(requestCode: Int) {
        // Loading is raised before the connectivity check, so the offline early return below
        // leaves it set.
        getLoadingState().postValue(true)

        // 3 identifies the configuration request in onError
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(3)) {

            // Connectivity is checked on the IO thread, and the dialog is shown on Main before the
            // coroutine exits without a request.
            if (!AppUtils.isInternetReachable()) {
                withContext(Dispatchers.Main) {
                    showNoInternetConnectionDialog()
                }
                return@launch
            }

            // Falls back to a fixed address when no BASE_URL has been saved.
            val baseUrl: String =
                AppPreferences.getString("BASE_URL") ?: "https://www.bank.example/jumphost/api/"

            val request = buildConfiguration(baseUrl)

            val response = velleVelRepository.updateConfiguration(request)

            // Switches to Main so that response handling, including the LiveData posts, runs on
            // the UI thread.
            withContext(Dispatchers.Main) {
                handleConfigurationResponse(response, requestCode)
            }
        }
    }

    /**
     * Same flow as callConfigurationApi, but it targets a caller-chosen URL and records that URL
     * as TEMP_BASE_URL.
     */
    private fun callConfigurationApiOnEnvChange(
        environmentUrl: String,
        requestCode: Int
    ) {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(3)) {

            if (!AppUtils.isInternetReachable()) {
                withContext(Dispatchers.Main) { showNoInternetConnectionDialog() }
                return@launch
            }

            // Unlike callConfigurationApi, loading is raised only after the connectivity check
            // passes.
            getLoadingState().postValue(true)

            // Persist next base url
            AppPreferences.putString("TEMP_BASE_URL", environmentUrl)

            // The new environment URL is saved to TEMP_BASE_URL before the request; if the request
            // fails, onError copies BASE_URL back over it.
            val request = buildConfiguration(environmentUrl)
            val response = velleVelRepository.updateConfiguration(request)

            withContext(Dispatchers.Main) {
                handleConfigurationResponse(response, requestCode)
            }
        }
    }

    /**
     * Branch order matters here: a service-unavailable error is matched first, so it gets the
     * maintenance page even when it is also an IOException. A throwable that matches none of the
     * three branches is neither tracked nor logged here.
     */
    private fun handleConfigurationError(throwable: Throwable) {
        when {
            ErrorUtils.isServiceUnavailableError(throwable) -> {
                UrbanAirshipTagUtils.trackEvent((getApplication() as VelleVel).getString(R.string.ua_maintenance))
                showErrorDialog((getApplication() as VelleVel).getString(R.string.page_name_maintenance))
            }

            // SSLHandshakeException and SSLException both extend IOException, so any IOException
            // takes this branch.
            throwable is SSLHandshakeException || throwable is SSLException || throwable is IOException -> {
                UrbanAirshipTagUtils.trackEvent((getApplication() as VelleVel).getString(R.string.ua_unable_to_connect))
                showErrorDialog((getApplication() as VelleVel).getString(R.string.page_name_unable_connect))
            }

            ErrorUtils.isHtmlHttpException(throwable) == true || throwable is JsonParseException -> {
                showErrorDialog((getApplication() as VelleVel).getString(R.string.page_name_maintenance_html))
            }
        }
    }

    /**
     * Logs an analytics state in which pageName is used both as the page and as the final
     * argument, with empty placeholders for the two deeper subcategories.
     */
    private fun showErrorDialog(pageName: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            (getApplication() as VelleVel).getString(R.string.category),
            pageName,
            (getApplication() as VelleVel).getString(R.string.sub_sub_subcategory_empty),
            (getApplication() as VelleVel).getString(R.string.sub_sub_sub_category_empty),
            pageName
        )
    }

    /* =========================================================
       HELPERS
       ========================================================= */

    private fun buildConfiguration(baseUrl: String): ConfigurationResponse {
        return ConfigurationResponse().apply {
            environment = "production"
            apiUrl = baseUrl
        }
    }

    /**
     * A null URL is ignored. Otherwise the configuration is requested with the register code, so
     * success ends by posting the test-environment label.
     */
    fun setTestEnvironmentUrl(environmentUrl: String?) {
        if (environmentUrl != null) {
            callConfigurationApiOnEnvChange(environmentUrl, registerRequestCode)
            reportEnvironment(environmentUrl)
        }
    }


    /**
     * Maps the stored base URL to a display name by position. The two resource arrays are read as
     * parallel, so urls[i] pairs with environments[i]. Example: if the lowercased BASE_URL is a
     * substring of urls[2], the result is environments[2]. The first match wins, and an empty
     * string is returned when nothing matches.
     */
    private fun findCurrentEnvironment(): String {
        val environments =
            (getApplication() as VelleVel).resources.getStringArray(R.array.test_environments_array)
        val urls = (getApplication() as VelleVel).resources.getStringArray(R.array.test_url_array)

        var baseUrl = AppPreferences.getString("BASE_URL")
        // An empty or missing BASE_URL is replaced by the same fallback address that
        // callConfigurationApi uses.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://www.bank.example/jumphost/api/"
        }

        for (i in urls.indices) {
            if (baseUrl != null && (urls[i].contains(baseUrl.lowercase(Locale.ENGLISH)))) {
                return environments[i]
            }
        }
        return ""
    }

    private fun buildTestEnvironmentLabel(): String {
        // Joins the prefix and the environment name with a space. When no environment matches, the
        // label is just the prefix followed by that space.
        return String.format("%s %s", "Test Environment: ", findCurrentEnvironment())
    }

    private fun getNoInternetDialogLiveData(): MutableLiveData<Boolean> {
        return noInternetDialogState.value
    }

    /**
     * Runs three steps in order: the user-facing analytics page, the sign-in error report tagged
     * "configuration", and routing through ErrorHandler.
     */
    private fun handleConfigurationFailure(throwable: Throwable) {
        handleConfigurationError(throwable)
        ErrorUtils.reportSignInError(
            getApplication(),
            "configuration",
            throwable
        )
        reportConfigurationError(throwable)
    }

    /**
     * Loading is cleared before the code is inspected. Every known code applies the configuration
     * first, so its follow-up sees the new settings; an unrecognised code only clears loading.
     */
    private fun handleConfigurationResponse(
        response: ConfigurationResponse,
        requestCode: Int
    ) {
        getLoadingState().postValue(false)
        when (requestCode) {

            loginRequestCode -> {
                ConfigurationApplier.applyConfiguration(response)
                navigateToSetupAccountAccess()
            }

            otpRequestCode -> {
                ConfigurationApplier.applyConfiguration(response)
                navigateToSupport()
            }

            // After an environment switch, the label is rebuilt from BASE_URL.
            registerRequestCode -> {
                ConfigurationApplier.applyConfiguration(response)
                postTestEnvironmentLabel()

            }

            retryRequestCode -> {
                ConfigurationApplier.applyConfiguration(response)
                postNoInternetAction()
            }
        }
    }

    /* =========================================================
       NAVIGATION
       ========================================================= */

    private fun navigateToSetupAccountAccess() {
        // Both the stored preference and the remote flag must be on for the OktaActivity route;
        // otherwise the plain setup screen opens.
        navigationIntent.postValue(
            if (AppPreferences.getBoolean("isOKTAFeatureOn") &&
                ApptimizeFlags.isFeatureFlagOn("okta_feature")
            ) {
                Intent(getApplication(), OktaActivity::class.java)
                    .putExtra("okta_feature", FeatureFlags2.OktaFlow.OKTA_SETUP_ACCOUNT)
                    .putExtra("okta_should_load_sign_in_screen", true)

            } else {
                Intent(getApplication(), SetupAccountAccessActivity::class.java)
            }
        )
    }

    /**
     * Packs the action and the error model into the event bundle under fixed keys, so the receiver
     * can read them back.
     */
    private fun postErrorAction(action: Int, error: ErrorModel) {
        actionState.postValue(
            NavigationEvent(
                8,
                bundleOf(
                    "error_navigation_to" to action,
                    "KEY_ERROR_OBJECT" to error
                ),
                false
            )
        )
    }

    private fun navigateToSupport() {
        navigationIntent.postValue(
            Intent(getApplication(), SupportAndHelpActivityNew::class.java)
                .apply {
                    putExtra("navigation_title", "Help & Support")
                }
        )
    }


    /**
     * The listener forwards only action 0 as a navigation event and drops other actions. The
     * trailing lambda, when ErrorHandler invokes it, raises the no-internet dialog state.
     */
    private fun reportConfigurationError(throwable: Throwable) {
        ErrorHandler.handleSignInError(
            "configuration",
            object : ErrorListener {
                override fun onError(action: Int, error: ErrorModel) {
                    if (action == 0) {
                        postErrorAction(action, error)
                    }
                }
            },
            throwable
        ) {
            getNoInternetDialogLiveData().postValue(true)
        }
    }

    /**
     * Emits an event with no bundle; it is used after a retry-code configuration succeeds or when
     * BASE_URL is already stored.
     */
    private fun postNoInternetAction() {
        actionState.postValue(NavigationEvent(16, null, false))
    }

    private fun postTestEnvironmentLabel() {
        testEnvironmentLabel.postValue(buildTestEnvironmentLabel())
    }

    /* =========================================================
       EVENTS
       ========================================================= */

    fun onSupportClicked() {
        // A stored BASE_URL is taken to mean the configuration is present, so the app navigates
        // without a request.
        if (AppPreferences.getString("BASE_URL") != null) {
            navigateToSupport()

        } else {
            // When offline, support still opens without fetching configuration; only a reachable
            // network triggers the otp-code request.
            if (AppUtils.isInternetReachable()) {
                callConfigurationApi(otpRequestCode)
            } else {
                navigateToSupport()

            }
        }
    }


    /**
     * With a stored BASE_URL the retry event is emitted directly; otherwise it is emitted only
     * after configuration succeeds.
     */
    fun onRetryClicked() {
        if (AppPreferences.getString("BASE_URL") != null) {
            postNoInternetAction()
        } else {
            callConfigurationApi(retryRequestCode)
        }
    }

    /**
     * Either navigates at once or fetches configuration first with the login code, which navigates
     * on success.
     */
    fun onSetupAccountClicked() {
        if (AppPreferences.getString("BASE_URL") != null) {
            navigateToSetupAccountAccess()
        } else {
            callConfigurationApi(loginRequestCode)
        }
    }

    /* =========================================================
           EXPOSED LIVEDATA
           ========================================================= */
    fun getConfigLoaded(): MutableLiveData<Boolean> = configLoaded
    /**
     * This exposes the base class's loadingIndicator, which both the API paths and onError update.
     */
    fun getLoadingState(): MutableLiveData<Boolean> = loadingIndicator
    fun getActionState(): LiveData<NavigationEvent?> = actionState
    fun getTestEnvironmentLabel(): MutableLiveData<String> = testEnvironmentLabel
    fun getNavigationIntent(): MutableLiveData<Intent?> = navigationIntent
    /**
     * Reading this getter also triggers the lazy creation of the no-internet LiveData.
     */
    fun getNoInternetDialogVisibility(): LiveData<Boolean> = getNoInternetDialogLiveData()

    /**
     * Runs for each failure routed by apiExceptionHandler. It first clears loading and resets
     * TEMP_BASE_URL to the committed BASE_URL, so a failed environment switch does not leave the
     * new URL pending. Only request code 3 goes on to configuration failure handling.
     */
    override fun onError(throwable: Throwable, requestCode: Int) {
        getLoadingState().postValue(false)
        DebugLogger.logInfo("TestEnv", throwable.localizedMessage)
        AppPreferences.putString(
            "TEMP_BASE_URL",
            AppPreferences.getString("BASE_URL")
        )
        when (requestCode) {
            3 -> {
                AppPreferences.putString(
                    "TEMP_BASE_URL",
                    AppPreferences.getString("BASE_URL")
                )
                handleConfigurationFailure(throwable)
            }
        }
    }

    fun observeNoInternet() = showNoInternetDialog

    fun resetState() {

    }
}
