package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import app.logging.AppPreferences
import app.logging.ConfigurationApplier
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.BuildConfig
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationEvent
import retrofit2.Response
import com.raldevan.mobile.phase2.error.model.ErrorHandler as SignInErrorHandler

/**
 * Backs the sign-in screen and is shared through the activity with the other onboarding
 * fragments. Links that need the configuration (forgot username or password, set up account
 * access, terms of use) load it first when no base URL is stored, and every destination is
 * posted as a NavigationEvent on actionEvents.
 */
class SignInViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Set by the priming screen when it returns to sign-in, so the fingerprint prompt is shown
     * there.
     */
    val fingerprintPromptVisibility: MutableLiveData<Boolean> by lazy(BooleanLiveDataSupplierA)
    private val testEnvironmentChanged: MutableLiveData<Boolean> by lazy(BooleanLiveDataSupplierB)
    private val actionState = MutableLiveData<NavigationEvent?>()
    private val errorMessageState = MutableLiveData<String?>()

    val actionEvents: LiveData<NavigationEvent?>
        get() = actionState

    val errorMessage: LiveData<String?>
        get() = errorMessageState

    val noInternetDialogState: LiveData<Boolean>
        get() = showNoInternetDialog

    val environmentChanged: LiveData<Boolean>
        get() = testEnvironmentChanged

    override fun onError(e: Throwable, requestCode: Int) {
        loadingIndicator.postValue(false)
        // A failed environment change must not leave the new URL behind.
        AppPreferences.putString("TEMP_BASE_URL", AppPreferences.getString("BASE_URL"))
        handleApiError("configuration", "", Pair(null, e), "FROM_SIGN_IN")
    }

    fun onForgotUsernamePasswordClicked() {
        requestDestination(FORGOT_USERNAME_PASSWORD)
    }

    fun onSetupAccountClicked() {
        requestDestination(SETUP_ACCOUNT_ACCESS)
    }

    fun onTermsOfUseClicked() {
        if (AppUtils.isInternetReachable()) {
            TermsOfUseClickContinuation()
        } else {
            ioScope.launch { TermsOfUseClickDelayContinuation() }
        }
    }

    /**
     * A null URL does nothing. Otherwise the configuration is loaded from the chosen environment,
     * which becomes the base URL once the configuration is applied.
     */
    fun setTestEnvironmentUrl(environmentUrl: String?) {
        if (environmentUrl == null) return
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(CONFIGURATION_REQUEST)) {
            if (!AppUtils.isInternetReachable()) {
                EnvChangeConfigurationDelayContinuation()
                return@launch
            }
            loadingIndicator.postValue(true)
            AppPreferences.putString("TEMP_BASE_URL", environmentUrl)
            val response = credOneRepository.updateConfiguration(buildConfiguration(environmentUrl))
            withContext(Dispatchers.Main) {
                EnvChangeConfigurationContinuation(response, TEST_ENVIRONMENT)
            }
        }
    }

    /**
     * Shows the message the server sent when there is one and the screen can show it; otherwise
     * the error model configured for the API decides between a message and the error screen.
     */
    fun handleApiError(
        apiName: String,
        message: String,
        response: Pair<Response<*>?, Throwable>,
        source: String
    ) {
        if (message.isNotEmpty() && source != "FROM_WELCOME_BACK") {
            showErrorMessage(message)
        } else {
            SignInErrorHandler.handleSignInError(apiName, ErrorHandler(source, this), response.second)
        }
    }

    fun navigateToErrorScreen(stage: Int, error: ErrorModel) {
        actionState.postValue(
            NavigationEvent(
                ERROR_SCREEN,
                bundleOf(
                    "error_navigation_to" to stage,
                    "KEY_ERROR_OBJECT" to error
                )
            )
        )
    }

    fun showErrorMessage(message: String?) {
        errorMessageState.postValue(message)
    }

    /**
     * Applies a loaded configuration, then goes on with the action that needed it. A null
     * response applies nothing.
     */
    fun handleConfigResult(response: ConfigurationResponse?, action: Int) {
        loadingIndicator.postValue(false)
        response?.let { ConfigurationApplier.applyConfiguration(it) }
        if (action == TEST_ENVIRONMENT) {
            testEnvironmentChanged.postValue(true)
        } else {
            actionState.postValue(NavigationEvent(action, null))
        }
    }

    internal suspend fun showNoInternetDialog() {
        showNoInternetConnectionDialog()
    }

    fun openTermsOfUse() {
        val urls = ObjectCache.getInstance().get("WEBSITE_SECTION_URL") as? WebsiteSectionUrl
        actionState.postValue(
            NavigationEvent(
                TERMS_OF_USE,
                bundleOf(
                    "title" to getStringById(R.string.terms_of_use),
                    "url" to (urls?.termsOfUse ?: "")
                )
            )
        )
    }

    private fun requestDestination(action: Int) {
        // With a stored base URL the destination opens at once; otherwise the configuration is
        // loaded first and handleConfigResult posts the destination.
        if (AppPreferences.getString("BASE_URL") != null) {
            actionState.postValue(NavigationEvent(action, null))
            return
        }
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(CONFIGURATION_REQUEST)) {
            if (!AppUtils.isInternetReachable()) {
                CallConfigurationApiContinuation()
                return@launch
            }
            loadingIndicator.postValue(true)
            val response = credOneRepository.updateConfiguration(
                buildConfiguration(BuildConfig.API_BASE_URL)
            )
            withContext(Dispatchers.Main) { handleConfigResult(response, action) }
        }
    }

    private fun buildConfiguration(baseUrl: String): ConfigurationResponse {
        return ConfigurationResponse().apply {
            environment = "production"
            apiUrl = baseUrl
        }
    }

    fun getLoadingState(): LiveData<Boolean> = loadingIndicator

    companion object {
        // The destinations are the codes the onboarding fragments dispatch on.
        const val SETUP_ACCOUNT_ACCESS = 0
        const val FORGOT_USERNAME_PASSWORD = 2
        const val ERROR_SCREEN = 8
        const val TERMS_OF_USE = 9
        private const val TEST_ENVIRONMENT = -1
        private const val CONFIGURATION_REQUEST = 3
    }
}
