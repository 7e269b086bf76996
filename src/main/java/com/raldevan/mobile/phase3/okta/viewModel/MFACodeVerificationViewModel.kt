/*
 * Drives a multi-factor sign-in: it verifies a one-time passcode, builds an authorization URL from
 * a session token, exchanges an authorization code for OAuth tokens, and fetches a primary
 * authentication response. Each public call launches a coroutine on the IO dispatcher, collects a
 * flow of Result values from a use case, and posts the success data or error text to LiveData that
 * the UI observes. Within this class, networkInProgress is set true only when the authorization
 * URL is requested and is set false only on some error paths. A successful token exchange writes
 * both tokens to the keychain and moves any pending credentials to the stored login keys.
 */
package com.raldevan.mobile.phase3.okta.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import com.vellevel.okta.auth.model.verifyotp.VerifyOTPResponse
import com.vellevel.okta.auth.usecases.ConstructAuthorizationUrlUseCase
import com.vellevel.okta.auth.usecases.OAuthTokenUseCase
import com.vellevel.okta.auth.usecases.PrimaryAuthenticationUseCase
import com.vellevel.okta.auth.usecases.VerifyOneTimePasscodeUseCase
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.isNotNullOrEmpty
import app.config.AppConfig
import keychain.AppKeyChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.DebugLogger
import javax.inject.Provider

/**
 * The authentication use case is wrapped in a Provider, so it is resolved through get() each time
 * getStateToken runs rather than when the view model is built.
 */
class MFACodeVerificationViewModel(
    private val verifyOneTimePasscodeUseCase: VerifyOneTimePasscodeUseCase,
    private val constructAuthorizationUrlUseCase: ConstructAuthorizationUrlUseCase,
    private val oAuthTokenUseCase: OAuthTokenUseCase,
    private val primaryAuthenticationUseCase: Provider<PrimaryAuthenticationUseCase>,
    application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Stays null until getStateToken succeeds; each later success overwrites it, and an error
     * leaves the previous value in place.
     */
    var primaryAuthenticationResponse: PrimaryAuthenticationResponse? = null

    /**
     * Built once per view model with a fixed alias; every token and credential read or write below
     * goes through this instance.
     */
    private val keyChain: AppKeyChain = AppKeyChain.AppKeyChainBuilder()
        .withDefaults()
        .setAlias("credit_one_mobile")
        .build()

    private val verifyOtpResponseData = MutableLiveData<VerifyOTPResponse>()
    val verifyOtpResponse: LiveData<VerifyOTPResponse>
        get() = verifyOtpResponseData
    private val verifyOtpErrorData = MutableLiveData<String>()
    val verifyOtpError: LiveData<String>
        get() = verifyOtpErrorData

    /**
     * Receives the exception message from the authorization URL flow, which may be null or empty.
     */
    private val authUrlErrorData = MutableLiveData<Any>()
    val authUrlError: LiveData<String>
        get() = authUrlErrorData as LiveData<String>

    /**
     * Receives the whole Result.Success wrapper, not its unwrapped data.
     */
    private val authUrlResultData = MutableLiveData<Any>()

    private val oAuthTokenErrorData = MutableLiveData<String?>()
    val oAuthTokenError: LiveData<String?>
        get() = oAuthTokenErrorData

    private val oAuthTokenResponseData = MutableLiveData<OAuthTokenResponse>()
    val oAuthTokenResponse: LiveData<OAuthTokenResponse>
        get() = oAuthTokenResponseData

    /**
     * Filled from the keychain during a successful token exchange and empty until then.
     */
    private var email: String = ""
    private var password: String = ""

    /**
     * Through the safe calls, nothing is written when AppConfig has no instance; the token
     * exchange passes the access token as the title and the refresh token as the subtitle.
     */
    private fun updateAppConfig(title: String, subtitle: String) {
        AppConfig.getInstance()?.title = title
        AppConfig.getInstance()?.subtitle = subtitle
    }

    fun loadingIndicator() = loadingIndicator

    fun networkInProgress() = networkInProgress

    override fun onError(throwable: Throwable, code: Int) {
    }

    fun callConstructAuthorizationUrl(
        issuerId: String,
        clientId: String,
        scopes: String,
        redirectUri: String,
        sessionToken: String
    ) {
        // Posted before the coroutine starts; the success branch below does not reset it.
        networkInProgress.postValue(true)
        // Exceptions thrown inside the coroutine go to the handler from the base class.
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(11)) {
            constructAuthorizationUrlUseCase.execute(
                issuerId,
                clientId,
                scopes,
                redirectUri,
                sessionToken
            )
                .collect { response ->
                    when (response) {
                        is Result.Success -> authUrlResultData.postValue(response)
                        is Result.Error -> {
                            // The message is posted even when it is null or empty.
                            authUrlErrorData.postValue(response.exception.message)
                            // A redirect's authorization code arrives as this message; only a
                            // failure without one ends the request here.
                            if (response.exception.message.isNullOrEmpty()) {
                                networkInProgress.postValue(false)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Does not set networkInProgress itself and relies on the value set when the authorization URL
     * was requested; only the error branch clears it.
     */
    fun callOAuth2Token(
        issuerId: String,
        grantType: String,
        clientId: String,
        redirectUri: String,
        code: String
    ) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(11)) {
            oAuthTokenUseCase.execute(issuerId, grantType, clientId, redirectUri, code)
                .collect { response ->
                    when (response) {
                        is Result.Success -> {
                            // Both tokens are stored before the response is posted, so observers
                            // are notified only after storage.
                            keyChain.encryptString(
                                "OKTA_ACCESS_TOKEN",
                                response.data.accessToken
                            )
                            keyChain.encryptString(
                                "OKTA_REFRESH_TOKEN",
                                response.data.refreshToken
                            )
                            email = keyChain.decryptString("okta_email")
                            password = keyChain.decryptString("okta_password")
                            // Move the pending Okta credentials to the stored login credentials
                            if (isNotNullOrEmpty(email) && isNotNullOrEmpty(password)) {
                                keyChain.encryptString("EMAIL", email)
                                keyChain.encryptString(
                                    "APP_PWD_SECRET",
                                    password
                                )
                                // Overwriting the pending keys with empty strings makes the check
                                // above fail on a later exchange, so credentials are moved only
                                // once.
                                keyChain.encryptString("okta_email", "")
                                keyChain.encryptString(
                                    "okta_password",
                                    ""
                                )
                            }
                            updateAppConfig(response.data.accessToken, response.data.refreshToken)
                            oAuthTokenResponseData.postValue(response.data)
                        }
                        is Result.Error -> {
                            // For example, "invalid_grant: code expired" becomes "invalid_grant",
                            // and any message containing "https" becomes the generic
                            // unable_to_process_request string.
                            val errorMessage: String?
                            val errorMessageInHtml = response.exception.message
                            // Messages carrying a URL are replaced by a generic text, others are cut at the first colon
                            if (errorMessageInHtml != null && errorMessageInHtml.contains("https")) {
                                errorMessage = getStringById(R.string.unable_to_process_request)
                            } else {
                                errorMessage = errorMessageInHtml?.substringBefore(":")
                            }
                            // A null message is posted as null and an empty one as an empty
                            // string; otherwise the processed text is posted.
                            if (errorMessageInHtml == null || errorMessageInHtml.isEmpty()) {
                                oAuthTokenErrorData.postValue(errorMessageInHtml)
                            } else {
                                oAuthTokenErrorData.postValue(errorMessage)
                            }
                            Log.e(
                                "MFACodeVerificationViewModel",
                                "getOAuth2TokenCode error response ${response.exception.message}"
                            )
                            networkInProgress.postValue(false)
                        }
                    }
                }
        }
    }

    /**
     * The indicator is raised before connectivity is checked, and each result branch clears it
     * before posting its outcome.
     */
    fun callVerifyOneTimePasscodeApi(stateToken: String, passcode: String, factorId: String) {
        loadingIndicator().postValue(true)
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(11)) {
            // Connectivity is checked once at launch; without it no request is made and the
            // no-connection dialog is shown.
            if (AppUtils.isInternetReachable())
                verifyOneTimePasscodeUseCase.execute(stateToken, passcode, factorId).collect { response ->
                    DebugLogger.logWarning(
                        "MFACodeVerificationViewModel",
                        "response callVerifyOneTimePasscodeApi ${response.javaClass.simpleName}"
                    )
                    when (response) {
                        is Result.Success -> {
                            loadingIndicator().postValue(false)
                            verifyOtpResponseData.postValue(response.data)
                        }
                        is Result.Error -> {
                            loadingIndicator().postValue(false)
                            verifyOtpErrorData.postValue(response.exception.message)
                        }
                    }
                }
            else {
                showNoInternetConnectionDialog()
            }
        }
    }

    /**
     * The username, password and device token are passed straight to the use case. A success is
     * stored only in primaryAuthenticationResponse, with no LiveData update, and an error is only
     * logged.
     */
    fun getStateToken(username: String, password: String, deviceToken: String) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(11)) {
            primaryAuthenticationUseCase.get().execute(username, password, deviceToken)
                .collect { response ->
                    DebugLogger.logWarning(
                        "MFACodeVerificationViewModel",
                        "Response for get state token ${response.javaClass.simpleName}"
                    )
                    when (response) {
                        is Result.Success -> primaryAuthenticationResponse = response.data
                        is Result.Error -> Log.e(
                            "MFACodeVerificationViewModel",
                            "getStateToken error response ${response.exception.message}"
                        )
                    }
                }
        }
    }

    companion object
}
