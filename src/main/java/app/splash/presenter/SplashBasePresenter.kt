/*
 * Runs the shared splash flow for subclasses: it requests the configuration or logs in through
 * onboardingApiHelper and hands each outcome to abstract callbacks. fetchConfiguration and
 * performLogin each check the connection first. They then report a stage through onStageChanged
 * and subscribe an observer that is registered with addDisposable before the request starts. The
 * observers act only while the view is alive. On failure they record analytics through
 * handleError, report the sign-in error, and then call the subclass's failure callback.
 * checkBaseUrl chooses between the two paths depending on whether a base URL is stored.
 */
package app.splash.presenter

import android.app.Application
import android.content.Context
import android.content.Intent
import app.config.AppConfig
import app.logging.AppPreferences
import network.ApiException2
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.mobile.R
import com.raldevan.base.models.body.LoginRequest
import com.raldevan.mobile.api.models.auth.LoginResponse
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.valdador.service.ValdaDorAPIService
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppStateFlags
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.google.gson.JsonParseException
import io.reactivex.observers.DisposableSingleObserver
import java.io.IOException
import java.net.HttpURLConnection
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

abstract class SplashBasePresenter(
    application: Application,
    private val view: BaseView,
    private val context: Context
) : ParentPresenter(application) {

    protected abstract fun onStageChanged(stage: Int)

    private val dataStore: AppConfig? = AppConfig.getInstance()

    /**
     * Exposes the FINAL stage value, because the companion holding the stage constants is private.
     */
    protected fun getStageFinal(): Int = FINAL

    protected abstract fun createLoginRequest(): LoginRequest

    protected abstract fun onLoginSuccess(loginResponse: LoginResponse)

    protected abstract fun onLoginFailed(throwable: Throwable)

    abstract fun onConfigSuccess(
        configResponse: ConfigurationResponse,
        stage: Int
    )

    protected abstract fun onConfigFailed(throwable: Throwable, stage: Int)

    /**
     * Only records an analytics state, passing name as both the page name and the last argument;
     * it starts no screen.
     */
    private fun navigateToPage(name: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            application,
            getString(R.string.category),
            name,
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.sub_sub_sub_category_empty),
            name
        )
    }

    /**
     * The checks run in order, so a service-unavailable error is tracked as maintenance even if it
     * is also an IOException. Both SSL types are IOException subclasses, so that branch catches
     * every IOException. HTML HTTP errors and JSON parse errors get only a page-state record. Any
     * other error is recorded nowhere here.
     */
    private fun handleError(throwable: Throwable) {
        if (ErrorUtils.isServiceUnavailableError(throwable)) {
            val tagName = getString(R.string.ua_maintenance)
            UrbanAirshipTagUtils.trackEvent(tagName)

            val name = getString(R.string.page_name_maintenance)
            navigateToPage(name)
        } else if (throwable is SSLHandshakeException || throwable is SSLException || throwable is IOException) {
            val tagName = getString(R.string.ua_unable_to_connect)
            UrbanAirshipTagUtils.trackEvent(tagName)

            val name = getString(R.string.page_name_unable_connect)
            navigateToPage(name)
        } else if (ErrorUtils.isHtmlHttpException(throwable) == true || throwable is JsonParseException) {
            val name = getString(R.string.page_name_maintenance_html)
            navigateToPage(name)
        }
    }

    /**
     * stage is captured so the callbacks can tell the subclass which stage the response belongs
     * to.
     */
    private fun configurationObserver(stage: Int): DisposableSingleObserver<ConfigurationResponse> {
        return object : DisposableSingleObserver<ConfigurationResponse>() {
            override fun onSuccess(configurationResponse: ConfigurationResponse) {
                // A result that arrives after the view is gone is dropped without calling the
                // subclass.
                if (isAlive(view)) {
                    onConfigSuccess(configurationResponse, stage)
                }
            }

            override fun onError(throwable: Throwable) {
                if (isAlive(view)) {
                    handleError(throwable)
                    ErrorUtils.reportSignInError(
                        application, "configuration", throwable
                    )
                    onConfigFailed(throwable, stage)
                }
            }
        }.also { addDisposable(it) }
    }

    // The configuration is always requested for the production environment.
    private fun createConfigurationRequest(): ConfigurationResponse {
        var request = ConfigurationResponse()
        request.environment = "production"
        return request
    }

    private fun loginObserver(): DisposableSingleObserver<LoginResponse> {
        return object : DisposableSingleObserver<LoginResponse>() {
            override fun onSuccess(loginResponse: LoginResponse) {
                if (isAlive(view)) {
                    onLoginSuccess(loginResponse)
                }
            }

            override fun onError(throwable: Throwable) {
                if (isAlive(view)) {
                    handleError(throwable)
                    ErrorUtils.reportSignInError(
                        application, "login_data_exposure_without_verifications", throwable
                    )

                    onLoginFailed(throwable)
                }
            }
        }.also { addDisposable(it) }
    }

    /**
     * Reports FINAL as the stage and clears stored cards before sending the login request built by
     * the subclass. With no connection, nothing happens.
     */
    protected fun performLogin() {
        if (checkInternetConnection(view as BaseView?)) {
            onStageChanged(FINAL)
            CardUtils.clearAllCards()
            onboardingApiHelper
                .login(createLoginRequest())
                .subscribeWith(loginObserver())
        }
    }

    /**
     * Turns off the fingerprint and quick view preferences and resets all app state flags.
     */
    protected fun clearSessionFlags() {
        AppPreferences.putBoolean("FINGER_PRINT_ENABLED", false)
        AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false)
        AppStateFlags.resetAllFlags()
    }

    protected fun startValdaDorService() {
        val intent = Intent(
            application,
            ValdaDorAPIService::class.java
        )
        // Enqueues with the constructor's context, while the intent is built against the
        // application.
        ValdaDorAPIService.enqueue(context, intent)
    }

    protected fun fetchConfiguration(stage: Int) {
        if (checkInternetConnection(view as BaseView?)) {
            onStageChanged(stage)
            onboardingApiHelper
                .getConfiguration(createConfigurationRequest())
                .subscribeWith(configurationObserver(stage))
        }
    }

    protected fun retryLogin() {
        performLogin()
    }

    /**
     * Resets the last API call time to 0 first. With a stored BASE_URL it goes straight to login;
     * otherwise it fetches the configuration, reporting stage FINAL.
     */
    protected fun checkBaseUrl() {
        AppPreferences.putLong("LAST_API_CALLED_TIME", 0L)
        if (AppPreferences.getString("BASE_URL") != null) {
            retryLogin()
        } else {
            fetchConfiguration(FINAL)
        }
    }

    /**
     * True only for an ApiException2 whose response exists and has code 401. For example, a 500
     * response, a plain IOException and null all give false.
     */
    protected fun isUnauthorized(throwable: Throwable?): Boolean {
        val apiException = if (throwable is ApiException2) throwable else null
        return apiException != null && apiException.response() != null && HttpURLConnection.HTTP_UNAUTHORIZED == apiException.response()
            ?.code()
    }

    /**
     * Only FINAL is read within this class, through performLogin, checkBaseUrl and getStageFinal.
     */
    private companion object Stages {

        const val LOADING = 1
        const val CONFIGURATION = 2
        const val HOME = 7
        const val LOGIN = 6
        const val FINAL = 10
        const val DONE = 13
        const val SYNC = 8
        const val VERIFY = 5
        const val ERROR = 11
        const val SKIP = 12
        const val RETRY = 9
        const val CHECK = 3
    }
}
