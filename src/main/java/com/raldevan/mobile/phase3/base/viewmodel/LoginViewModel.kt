/*
 * Runs the sign-in flow and publishes every outcome through MutableLiveData fields, which are
 * posted from coroutines so the screen observes results instead of receiving return values. login
 * records the credentials and the quick or biometric mode, fetches the server configuration first
 * when no BASE_URL is stored, and then takes one of two paths: the legacy login, or, when
 * TextHelper.isOktaEnabled is true, either primary authentication or a refresh-token exchange.
 * getUsername, getPassword and resolveRefreshToken read the fields that login sets, so login has
 * to run before the later steps. A successful login is written to secureStorage, AppPreferences,
 * ObjectCache and AppConfig, and tags are applied afterwards. Failures reach onError, where the
 * request code given to each coroutine's apiExceptionHandler selects the error path.
 */
package com.raldevan.mobile.phase3.base.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.ObjectCache
import com.apptimize.Apptimize
import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.oauth2token.OAuthTokenResponse
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import com.vellevel.okta.auth.usecases.MintAccessTokenUseCase
import com.vellevel.okta.auth.usecases.PrimaryAuthenticationUseCase
import com.raldevan.base.models.body.LoginRequest
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.base.models.responses.LoginResponse
import resource.ApiSuccess
import resource.ResourceError
import resource.Resource
import com.raldevan.base.remote.repository.CredOneRepository
import navigation.NavigationEvent
import com.raldevan.mobile.BuildConfig
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.service.GetSavingsAccountInfoService
import com.raldevan.mobile.phase2.account.service.RewardsService
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.error.model.MandatoryUpdateError
import com.raldevan.mobile.phase2.valdador.service.ValdaDorAPIService
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.service.SessionTimeoutService
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.ui.onboarding.service.NotificationService
import com.raldevan.mobile.utils.AppStateFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.reportEnvironment
import com.raldevan.mobile.utils.reportValue
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.processLoginResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welrovex.mobile.android.FraudForceManager
import app.logging.AppPreferences
import app.logging.ConfigurationApplier
import app.logging.DebugLogger
import app.logging.EventBus
import app.mandatoryupdate.logging.MandatoryUpdateErrorLogger
import keychain.AppKeyChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import links.ClickableLink
import analytics.MedalliaManager
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import app.config.AppConfig
import javax.inject.Provider
import com.raldevan.mobile.api.models.auth.LoginResponse as AuthLoginResponse

/**
 * The use cases come in through Provider and are fetched with get() at each call rather than being
 * held as instances.
 */
class LoginViewModel(
  private val credOneRepository: CredOneRepository,
  private val primaryAuthenticationUseCase: Provider<PrimaryAuthenticationUseCase>,
  private val mintAccessTokenUseCase: Provider<MintAccessTokenUseCase>,
  application: Application
) : BaseAndroidViewModel(application) {

  private val loginState = MutableLiveData<Resource<LoginResponse>>()
  /**
   * This is config.AppConfig, a different type from the imported app.config.AppConfig that holds
   * session values; it must be assigned before getAccessTokenUsingRefreshToken runs, or reading it
   * throws UninitializedPropertyAccessException.
   */
  lateinit var oktaConfig: config.AppConfig
  /**
   * Carries the legacy login success and also every error posted by postLoginError, so observers
   * see the errors from the other login path here too.
   */
  private val oldLoginResult = MutableLiveData<Resource<JsonObject>>()
  /**
   * Receives only the success result of callOktaLogin; failures from that path arrive on
   * oldLoginResult.
   */
  private val oktaLoginResult = MutableLiveData<Resource<JsonObject>>()
  private val configurationResult = MutableLiveData<Resource<ConfigurationResponse>>()
  private val intentData = MutableLiveData<Intent>()
  private val phoneNumber = MutableLiveData<String>()
  /**
   * Holds the HTTP status code, the message text, and the retrofit Response paired with the
   * throwable; showErrorDialog and handleHttpError post to it.
   */
  private val errorCodeEvent = MutableLiveData<Triple<Int, String?, Pair<Response<*>?, Throwable>>>()
  private val apiErrorEvent = MutableLiveData<Pair<Int, ErrorModel>>()
  /**
   * The first element is always "configuration"; the message is null when the error body has no
   * Message key or when there is no body at all.
   */
  private val configurationErrorMessage = MutableLiveData<Triple<String, String?, Pair<Response<*>?, Throwable>>>()
  /**
   * The type is a nullable CharSequence so that it can carry a Spannable with a clickable link as
   * well as plain text.
   */
  private val errorMessage = MutableLiveData<CharSequence?>()
  @Suppress("MagicNumber")
  private val loadingIndicatorLazy by lazy { MutableLiveData<Boolean>() }
  /**
   * Read once when the object is built; getBlackBoxObject passes it to callPrimaryAuthApi as the
   * device token.
   */
  private val deviceToken = CommonUtils.getAndroidId(application)
  private val primaryAuthResponse = MutableLiveData<PrimaryAuthenticationResponse>()
  private val oauthTokenResponse = MutableLiveData<OAuthTokenResponse>()
  private val primaryAuthErrorMessage = MutableLiveData<String>()
  private val tokenErrorMessage = MutableLiveData<String>()
  private val biometricFailure = MutableLiveData<Boolean>()
  /**
   * login overwrites these four fields on every call, and they then choose where credentials and
   * refresh tokens are read from.
   */
  private var username: String = ""
  private var password: String = ""
  private var isQuickLogin = false
  private var isBiometric = false
  private val actionEvent = MutableLiveData<NavigationEvent>()
  /**
   * The keys written here (EMAIL, APP_PWD_SECRET, SESSION_ID, AUTH_TOKEN and the OKTA_ tokens) are
   * the ones that later quick and biometric logins read back.
   */
  private val secureStorage = AppKeyChain.Builder()
    .withDefaults()
    .setServiceName("credit_one_mobile")
    .build()

  companion object {
    // HTTP_401 is checked by isUnauthorizedError; REFRESH_TOKEN_CODE is the request code both Okta
    // token coroutines give to apiExceptionHandler.
    private const val HTTP_401 = 401
    private const val REFRESH_TOKEN_CODE = 11
  }

  fun getErrorMessage() = errorMessage
  fun getConfigurationErrorMessage() = configurationErrorMessage
  fun getPrimaryAuthErrorMessageLive(): LiveData<String> = primaryAuthErrorMessage
  fun getPrimaryAuthResponseLive(): LiveData<PrimaryAuthenticationResponse> = primaryAuthResponse
  fun getPhoneNumber() = phoneNumber
  fun getConfigurationResult() = configurationResult
  fun getDeviceToken() = deviceToken
  fun getErrorCodeEvent() = errorCodeEvent
  fun getApiErrorEvent() = apiErrorEvent
  fun getBiometricFailureLive(): LiveData<Boolean> = biometricFailure
  fun getBiometricFailure() = biometricFailure
  /**
   * showNoInternetDialog and loadingIndicator are not declared in this class, so they come from
   * BaseAndroidViewModel.
   */
  fun getNoInternetDialogState() = showNoInternetDialog
  fun getLoadingState() = loadingIndicator

  /**
   * When the quick flag, the biometric flag, or the stored IS_FROM_BIOMETRICS preference is true,
   * the value comes from APP_PWD_SECRET, or an empty string if that key is missing. Otherwise it
   * is the pwd passed to login. The preference alone is enough: login(uname = "a", pwd = "b") with
   * IS_FROM_BIOMETRICS set returns the stored secret, not "b".
   */
  fun getPassword(): String = when (isQuickLogin || isBiometric || AppPreferences.getBoolean("IS_FROM_BIOMETRICS")) {
    true -> secureStorage.getString("APP_PWD_SECRET") ?: ""
    else -> password
  }

  // Builds the login request from the stored credentials
  private fun buildLoginRequest(): LoginRequest {
    // The request is built at call time, so it reflects whichever credential source getUsername
    // and getPassword choose at that moment.
    return LoginRequest().apply {
      username = getUsername()
      password = getPassword()
    }
  }

  /**
   * Uses the same condition as getPassword, but when EMAIL is absent it falls back to the username
   * passed to login rather than to an empty string.
   */
  fun getUsername(): String = when (isQuickLogin || isBiometric || AppPreferences.getBoolean("IS_FROM_BIOMETRICS")) {
    true -> secureStorage.getString("EMAIL") ?: username
    else -> username
  }

  fun getTokenErrorMessageLive(): LiveData<String> = tokenErrorMessage

  fun getOauthTokenResponseLive(): LiveData<OAuthTokenResponse> = oauthTokenResponse

  fun getActionLive(): LiveData<NavigationEvent> = actionEvent
  fun getOktaLoginResultLive(): LiveData<Resource<JsonObject>> = oktaLoginResult

  fun getOldLoginResultLive(): LiveData<Resource<JsonObject>> = oldLoginResult

  /**
   * Returns the same LiveData as getLoadingState.
   */
  fun getBusyState() = loadingIndicator

  fun getLoadingIndicatorLazyValue(): LiveData<Boolean> = loadingIndicatorLazy

  // Starts the login flow, fetching the configuration first when no base URL is stored
  fun login(isQuickLogin: Boolean = false, isBiometric: Boolean = false, uname: String = "", pwd: String = "") {
    this.username = uname
    this.password = pwd
    this.isQuickLogin = isQuickLogin
    this.isBiometric = isBiometric
    // LAST_API_CALLED_TIME is reset to 0 at the start of every attempt.
    AppPreferences.putLong("LAST_API_CALLED_TIME", 0L)
    // With no stored BASE_URL, callConfigurationApi runs with an empty changedUrl and calls
    // startLoginFlow only after the configuration succeeds; otherwise the login starts at once.
    if (AppPreferences.getPreference("BASE_URL") == null) {
      callConfigurationApi()
    } else {
      startLoginFlow()
    }
  }

  override fun onError(throwable: Throwable, requestCode: Int) {
    // The loading state is cleared first for every request code.
    loadingIndicator.postValue(false)
    when (requestCode) {
      // Code 2 is used by callOldLoginCommand and callOktaLogin and goes to handleLoginError, like
      // the else branch. Code 23 is used by callConfigurationApi: it copies BASE_URL into
      // TEMP_BASE_URL, posts a configuration error message, and puts a ResourceError on
      // configurationResult.
      2, 23 -> {
        if (requestCode == 2) {
          handleLoginError(throwable, requestCode)
        } else {
          AppPreferences.putString("TEMP_BASE_URL", AppPreferences.getPreference("BASE_URL"))
          postConfigurationError(throwable, requestCode)
          configurationResult.postValue(ResourceError(throwable.message, "ErrorCode", throwable))
          loadingIndicator.postValue(false)
        }
      }
      else -> handleLoginError(throwable, requestCode)
    }
  }

  /*
  Initializes various services and features after a successful login
   */
  fun initializeAppServices() {
    AppStateFlags.initFlagsIfUnset()
    fetchCashbackSourceCodes()
    fetchApigeeKey()
    // The only caller passes 0, which is placed in the intent as the IS_FROM extra.
    startSyncService(0)
    startNotificationService()
    startRewardsService()
    // The savings account service starts only when the auth header pair has a non-null second
    // value.
    if (TextHelper.getAuthHeaderPair().second != null) {
      startSavingsAccountService()
    }
    AppPreferences.putBoolean("IS_CLIPBOARD_COPIED", false)
    AppPreferences.putBoolean("IS_FROM_LOGIN", true)
  }

  private fun fetchCashbackSourceCodes() {
    try {
      // The remote config string is parsed with Gson as a JSON array of strings; a null parse
      // result leaves ObjectCache untouched.
      val cashbackSourceCodesValue = FirebaseRemoteConfig.getInstance()
        .getString("x5_cashback_reward_source_codes")
      val cashbackSourceCodes =
        Gson().fromJson(cashbackSourceCodesValue, Array<String>::class.java)
      cashbackSourceCodes?.let {
        ObjectCache.getInstance().put("x5_source_codes", it)
      }
    } catch (e: JSONException) {
      DebugLogger.logError("LoginViewModel", e.message)
    }
  }

  private fun resetLoginPreferences() {
    // The only caller is handleLoginError, after a 401 during a biometric login; it turns off
    // fingerprint and quick view and clears the session flags.
    AppPreferences.putBoolean("FINGER_PRINT_ENABLED", false)
    AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false)
    AppStateFlags.clearSessionState()
  }

  // To start any service (e.g., synchronization, notifications)
  private fun startSyncService(sourceType: Int) {
    // Builds an ACTION_SYNC intent aimed at ApiService, puts sourceType in it as IS_FROM, and
    // hands it to ApiService.enqueueApi.
    val intent = Intent(
      Intent.ACTION_SYNC,
      null, getApplication(), ApiService::class.java
    )
    intent.putExtra("IS_FROM", sourceType)
    ApiService.enqueueApi(getApplication(), intent)
  }

  // ENV Change for base url
  fun setTempBaseUrl(tempBaseUrl: String?) {
    // A null URL does nothing. Otherwise isFromEnvChanger is true, so callConfigurationApi leaves
    // the loading indicator alone, and because changedUrl is not empty it does not start the login
    // flow.
    tempBaseUrl?.let {
      AppPreferences.putString("TEMP_BASE_URL", it)
      callConfigurationApi(it, true)
      reportEnvironment(it)
    }
  }

  @Suppress("MagicNumber")
  private fun postWebLinkAction() {
    // Fired by the link click that showErrorDialog builds; it sends navigation code 7 with
    // buildWebLinkBundle.
    actionEvent.postValue(NavigationEvent(7, buildWebLinkBundle(), true))
  }

  // Fetch or get the Apigee key from firebase
  private fun fetchApigeeKey() {
    // The Firestore read is asynchronous, so this method returns before the key is cached. The key
    // goes into ObjectCache as ApigeeCode only when both the document and its api_key field exist;
    // a failure is only logged.
    val database =
      FirebaseFirestore.getInstance().collection("AEM")
        .document("apigee")
    database.get()
      .addOnSuccessListener { documentSnapshot: DocumentSnapshot? ->
        documentSnapshot?.getString("api_key")?.let {
          ObjectCache.getInstance().put("ApigeeCode", it)
        }
      }
      .addOnFailureListener { e: Exception ->
        logKeyError(e)
      }
  }

  private fun logKeyError(e: Exception) {
    DebugLogger.logError("LoginViewModel", "Error getting key: $e")
  }

  private fun startRewardsService() {
    val intent = Intent(getApplication(), RewardsService::class.java)
    RewardsService.enqueue(getApplication(), intent)
  }

  private fun startValdaDorService() {
    // Started after each successful login, by both callOldLoginCommand and callOktaLogin.
    val intent = Intent(getApplication(), ValdaDorAPIService::class.java)
    ValdaDorAPIService.enqueue(getApplication(), intent)
  }

  private fun startSavingsAccountService() {
    val intent = Intent(getApplication(), GetSavingsAccountInfoService::class.java)
    GetSavingsAccountInfoService.enqueue(getApplication(), intent)
  }

  private fun startNotificationService() {
    val intent = Intent(getApplication(), NotificationService::class.java)
    NotificationService.enqueue(getApplication(), intent)
  }

  /*for session timeout */
  @Suppress("MagicNumber")
  private fun startSessionTimer() {
    // Started after each successful login; it sends the StartTimer action through startService.
    val intent = Intent(getApplication(), SessionTimeoutService::class.java)
    intent.action = "StartTimer"
    getApplication<VelleVel>().startService(intent)
  }

  @Suppress("MagicNumber")
  private fun buildAirshipTagMessage(): String {
    // Fills the resource format with the number of cached cards; for example, 3 cards gives that
    // string with 3. It reads CardUtils' cache, which is why updateUserTags runs only after
    // saveLoginResponse has stored the cards.
    val message = String.format(
      getApplication<VelleVel>().getString(R.string.airship_active_card_multiple),
      CardUtils.getAllCardsFromCache().size
    )
    DebugLogger.logDebug("AirshipTag", message)
    return String.format(
      getApplication<VelleVel>().getString(R.string.airship_active_card_multiple),
      CardUtils.getAllCardsFromCache().size
    )
  }

  @Suppress("MagicNumber")
  private fun postErrorMessage(message: CharSequence) {
    errorMessage.postValue(message)
  }

  @Suppress("MagicNumber")
  private fun postConfigurationError(throwable: Throwable, requestCode: Int) {
    try {
      // A throwable that is not a retrofit HttpException has no error body and takes the generic
      // branch, with a null Response.
      val httpException = throwable as? HttpException
      val errorBody = httpException?.response()?.errorBody()

      if (errorBody != null) {
        // The error body is read as JSON; a body that does not parse throws, and the catch below
        // posts unable_to_process_request instead.
        val jObjError =
          JSONObject(errorBody.charStream().readText())
        if (jObjError.has("Message")) {
          val message = jObjError.getString("Message")
          if (message.isNotEmpty()) {
            configurationErrorMessage.postValue(
              Triple(
                "configuration",
                message,
                Pair(httpException.response(), throwable)
              )
            )
          }
        } else {
          configurationErrorMessage.postValue(
            Triple("configuration", null, Pair(httpException.response(), throwable))
          )
        }
      } else {
        // Without an error body, a generic error is posted.
        configurationErrorMessage.postValue(
          Triple("configuration", null, Pair(null, throwable))
        )
      }
    } catch (exception: Exception) {
      DebugLogger.logError("Error", exception.message)
      configurationErrorMessage.postValue(
        Triple(
          "configuration",
          getApplication<VelleVel>().getString(R.string.unable_to_process_request), Pair(null, throwable)
        )
      )
    }
  }

  /**
  Responsible for configuring the application's base URL.
  Updates the configuration using the provided URL, or the stored base URL when it is empty.
  @param changedUrl The new URL to be configured.
  @param isFromEnvChanger true when called for an environment change.**/
  @Suppress("MagicNumber")
  private fun callConfigurationApi(changedUrl: String = "", isFromEnvChanger: Boolean = false) {
    if (!isFromEnvChanger) {
      // The indicator is shown only for the login path; environment changes run without it.
      loadingIndicator.postValue(true)
      loadingIndicator.postValue(true)
    }
    // A failure here reaches onError with code 23.
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
      if (AppUtils.isNetworkAvailable()) {
        // An explicit URL wins; otherwise the stored BASE_URL is used, then
        // BuildConfig.API_BASE_URL.
        val url = changedUrl.ifEmpty {
          AppPreferences.getPreference("BASE_URL")
            ?: BuildConfig.API_BASE_URL
        }
        val configurationResponse = buildConfigurationResponse(url)
        // The server returns configuration data, which ConfigurationApplier applies before the
        // success result is posted.
        val apiData = credOneRepository.updateConfiguration(configurationResponse)
        ConfigurationApplier.applyConfiguration(apiData)

        if (!isFromEnvChanger) {
          loadingIndicator.postValue(false)
        }
        configurationResult.postValue(ApiSuccess(apiData))
        // Only the login path, which has an empty changedUrl, continues into startLoginFlow.
        if (changedUrl.isEmpty()) {
          startLoginFlow()
        }
      } else {
        showNoInternetConnectionDialog()
      }
    }
  }

  private fun handleLoginError(error: Throwable, requestCode: Int) {
    // Cases are checked in order. A Gone error shows the configuration error. A 401 resets the
    // biometric preferences and posts event 9 when the login was biometric. Every other error goes
    // to ErrorHandler. The first two cases always post the error to oldLoginResult.
    when {
      ErrorUtils.isGoneError(error) -> {
        showConfigurationError(error)
        postLoginError(error)
      }
      isUnauthorizedError(error) -> {
        if (isBiometric) {
          resetLoginPreferences()
          EventBus.post(9)
        }
        postLoginError(error)
      }
      else -> {
        ErrorHandler.handleSignInError(
          "login_data_exposure_without_verifications",
          object : ErrorListener {
            override fun onError(errorCode: Int, errorModel: ErrorModel) {
              // A non-zero code outside biometric login goes out as an API error event together
              // with the error result; otherwise the message is shown through showErrorDialog.
              if (errorCode != 0 && !isBiometric) {
                apiErrorEvent.postValue(Pair(errorCode, errorModel))
                postLoginError(error)
              } else {
                showErrorDialog(errorModel.message, error)
              }
            }
          },
          error
        ) { loadingIndicatorLazy.postValue(true) }
      }
    }
  }

  private fun showConfigurationError(throwable: Throwable) {
    ErrorHandler.handleSignInError(
      "configuration",
      object : ErrorListener {
        // The listener reports a MandatoryUpdateError for the configuration command and posts
        // event 7 on EventBus.
        override fun onError(errorCode: Int, errorModel: ErrorModel) {
          MandatoryUpdateErrorLogger.reportError(
            MandatoryUpdateError(exception = throwable, commandName = "configuration")
          )
          EventBus.post(7)
        }
      },
      throwable
    ) { loadingIndicatorLazy.postValue(true) }
  }

  /**
   * True only for a retrofit HttpException whose response has code 401; any other throwable, such
   * as an IOException, returns false.
   */
  fun isUnauthorizedError(throwable: Throwable): Boolean {
    val response = (throwable as? HttpException)?.response()
    return response != null && HTTP_401 == response.code()
  }

  private fun postLoginError(throwable: Throwable) {
    // Every error from both login paths is posted here, tagged with "ErrorCode".
    oldLoginResult.postValue(ResourceError(throwable.message, "ErrorCode", throwable))
  }

  /**
  Stores the Welrovex black box value when online and starts the Okta or old login.
   */
  private fun getBlackBoxObject() {
    // Despite the name, this returns nothing. It stores the FraudForceManager black box value in
    // preferences and then picks the login path on the main thread.
    loadingIndicator.postValue(true)
    // Failures reach onError with code 1, which takes the handleLoginError branch.
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(1)) {
      if (AppUtils.isNetworkAvailable()) {
        AppPreferences.putString(
          "WELROVEX_BLACK_BOX_VALUE",
          FraudForceManager.getInstance().getBlackbox(getApplication())
        )
        withContext(Dispatchers.Main) {
          // When Okta is enabled, a standard login runs primary authentication with the stored or
          // entered credentials. Quick and biometric logins instead exchange the refresh token.
          // Otherwise the legacy login runs.
          if (TextHelper.isOktaEnabled()) {
            AppPreferences.putBoolean("OKTA_LOGIN", true)
            if (!isQuickLogin && !isBiometric) {
              callPrimaryAuthApi(getUsername(), getPassword(), getDeviceToken())
            } else {
              // Quick and biometric logins already have an Okta refresh token
              getAccessTokenUsingRefreshToken()
            }
          } else {
            callOldLoginCommand(buildLoginRequest())
          }
        }
      } else {
        showNoInternetConnectionDialog()
      }
    }
  }

  private fun showErrorDialog(message: String, throwable: Throwable) {
    // There are three cases. If the message contains the bank link text, it gets a web link, and
    // handleHttpError posts both the code event and the error result. Otherwise, if it contains a
    // phone number, that number becomes a link that posts it to phoneNumber. Otherwise the plain
    // message is posted. Only the first branch also posts to oldLoginResult.
    val phoneNumber = CommonUtils.extractPhoneNumber(message)
    val linkText = getApplication<VelleVel>().getString(R.string.credit_one_bank_link)
    if (message.contains(linkText)) {
      val clickableLink = ClickableLink(message, linkText, false, false, R.color.colorPrimaryNew, object : ClickableLink.LinkClickListener {
        override fun onClick() {
          postWebLinkAction()
        }
      }
      )
      val finalSpannable = AppUtils.createLinkSpannable(getApplication(), clickableLink)

      handleHttpError(throwable, finalSpannable)
      postErrorMessage(finalSpannable)
    } else if (!TextUtils.isEmpty(phoneNumber)) {
      val clickableLink =
        ClickableLink(message, phoneNumber, false, false, R.color.colorPrimaryNew, object : ClickableLink.LinkClickListener {
          override fun onClick() {
            // Spaces and dashes are stripped before posting; for example, "1 800-555-0100" becomes
            // "18005550100".
            getPhoneNumber().postValue(CommonUtils.removeSpacesAndDashes(phoneNumber))
          }
        })
      val finalSpannable = AppUtils.createLinkSpannable(getApplication(), clickableLink)
      (throwable as? HttpException)?.response()?.let {
        errorCodeEvent.postValue(
          Triple(
            it.code(),
            finalSpannable.toString(),
            Pair(it, throwable)
          )
        )
      }
      postErrorMessage(finalSpannable)
    } else {
      (throwable as? HttpException)?.response()?.let {
        errorCodeEvent.postValue(Triple(it.code(), message, Pair(it, throwable)))
      }
      postErrorMessage(message)
    }
  }

  // Posts the error code event with the message from the retrofit error body, or the default message.
  @Suppress("MagicNumber")
  private fun handleHttpError(httpException: Throwable, defMsg: Spannable) {
    // The message comes from the body's Message key when it is non-empty, and otherwise from
    // defMsg. A body that does not parse becomes an empty JSONObject and falls back to defMsg.
    // Every path ends in postLoginError; a throwable that is not an HttpException posts only that.
    // For example, a 400 with body {"Message":"Locked"} posts Triple(400, "Locked", ...).
    val response = (httpException as? HttpException)?.response()
    response?.let { errorResponse ->
      errorResponse.errorBody()?.let {
        val jObjError = try { JSONObject(it.charStream().readText()) } catch (e: JSONException) { JSONObject() }
        if (jObjError.has("Message")) {
          val message: String? = jObjError.getString("Message")
          message?.let { text ->
            if (text.isNotEmpty()) {
              errorCodeEvent.postValue(Triple(errorResponse.code(), text, Pair(errorResponse, httpException)))
            } else {
              errorCodeEvent.postValue(Triple(errorResponse.code(), defMsg.toString(), Pair(errorResponse, httpException)))
            }
            postLoginError(httpException)
          } ?: run {
            errorCodeEvent.postValue(Triple(errorResponse.code(), defMsg.toString(), Pair(errorResponse, httpException)))
            postLoginError(httpException)
          }
        } else {
          errorCodeEvent.postValue(Triple(errorResponse.code(), defMsg.toString(), Pair(errorResponse, httpException)))
          postLoginError(httpException)
        }
      } ?: run {
        errorCodeEvent.postValue(Triple(errorResponse.code(), defMsg.toString(), Pair(errorResponse, httpException)))
        postLoginError(httpException)
      }
    } ?: postLoginError(httpException)
  }

  @Suppress("MagicNumber")
  fun callOldLoginCommand(loginRequest: LoginRequest) {
    // The indicator is posted only for quick view; the other path reaches this method through
    // getBlackBoxObject, which has already posted true.
    if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
      loadingIndicator.postValue(true)
      loadingIndicator.postValue(true)
    }
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(2)) {
      if (AppUtils.isNetworkAvailable()) {
        // The JsonObject the server returns is parsed into AuthLoginResponse with Gson, and the
        // raw object is what gets posted on success.
        val data2 = credOneRepository.loginLegacy(loginRequest)
        val loginResponse = Gson().fromJson(data2, AuthLoginResponse::class.java)
        // The session, token, email and password saved here are what later quick and biometric
        // logins read through getUsername and getPassword.
        secureStorage.put("SESSION_ID", loginResponse.sessionId)
        secureStorage.put("AUTH_TOKEN", loginResponse.token)
        secureStorage.put("EMAIL", getUsername())
        secureStorage.put("APP_PWD_SECRET", getPassword())
        val cards = loginResponse.customerInformation
        CardUtils.storeCards(cards, true)
        if (!CommonUtils.isListEmpty(cards)) {
          CardUtils.setFirstCardId(cards[0].cardId)
        }
        saveLoginResponse(loginResponse)
        startValdaDorService()
        startSessionTimer()
        // The result is posted last, so observers see it only after storage and service start-up
        // have finished.
        oldLoginResult.postValue(ApiSuccess(data2))
      } else {
        showNoInternetConnectionDialog()
      }
    }
  }

  @Suppress("MagicNumber")
  fun callOktaLogin(accessToken: String) {
    // Clears four navigation and session flags before the request.
    AppPreferences.putBoolean("OKTA_LOGIN", false)
    AppPreferences.putBoolean("IS_OKTA_TOKEN", false)
    AppPreferences.putBoolean("PAY_BILL_BACK_BUTTON_CLICKED", false)
    AppPreferences.putBoolean("IS_MFA_SCREEN", false)
    if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
      loadingIndicator.postValue(true)
    }
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(2)) {
      if (AppUtils.isNetworkAvailable()) {
        val bearerAccessToken = "Bearer $accessToken"
        // Customer data is fetched with the access token as a Bearer header. Unlike the legacy
        // path, this stores only the session id and token, not the email or password.
        val data2 = credOneRepository.getAuthCustomerInfo(bearerAccessToken)
        val loginResponse = Gson().fromJson(data2, AuthLoginResponse::class.java)
        secureStorage.put("SESSION_ID", loginResponse.sessionId)
        secureStorage.put("AUTH_TOKEN", loginResponse.token)
        // Save other user info
        val cards = loginResponse.customerInformation
        CardUtils.storeCards(cards, true)
        if (!CommonUtils.isListEmpty(cards)) {
          CardUtils.setFirstCardId(cards[0].cardId)
        }

        saveLoginResponse(loginResponse)

        startValdaDorService()
        startSessionTimer()

        oktaLoginResult.postValue(ApiSuccess(data2))
      } else {
        showNoInternetConnectionDialog()
      }
    }
  }

  @Suppress("MagicNumber")
  fun callPrimaryAuthApi(username: String, password: String, deviceToken: String) {
    loadingIndicator.postValue(true)
    // Runs in viewModelScope, so the collection is cancelled when the ViewModel is cleared;
    // failures are reported with REFRESH_TOKEN_CODE.
    viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(REFRESH_TOKEN_CODE)) {
      secureStorage.put("okta_email", username)
      secureStorage.put("okta_password", password)

      primaryAuthenticationUseCase.get().execute(username, password, deviceToken)
        .collect { result ->
          DebugLogger.logInfo("LoginViewModel", "response callPrimaryAuthApi $result")
          when (result) {
            is Result.Success -> {
              // On success the indicator is not cleared here; only the error branch posts false.
              primaryAuthResponse.postValue(result.data)
            }
            is Result.Error -> {
              // A message mentioning https is replaced by the generic string; any other message
              // keeps only the text before its first colon. For example, "Authentication failed:
              // E0000004" becomes "Authentication failed". A null message posts null.
              val errorMsg = when {
                result.exception.message?.contains("https") == true -> getStringById(R.string.unable_to_process_request)
                else -> result.exception.message?.split(":")?.firstOrNull()
              }
              primaryAuthErrorMessage.postValue(errorMsg)
              loadingIndicator.postValue(false)
            }
          }
        }
    }
  }

  /**
   * Mints a new Okta access token from the stored refresh token.
   */
  @Suppress("MagicNumber")
  private fun getAccessTokenUsingRefreshToken() {
    // The token is resolved on the calling thread, before the coroutine starts.
    val refreshToken = resolveRefreshToken()
    viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(REFRESH_TOKEN_CODE)) {
      if (AppUtils.isNetworkAvailable()) {
        if (refreshToken.isNotNullOrEmpty()) {
          // The request uses the refresh_token grant with oktaConfig's server, client id and
          // redirect URI, and the scope "openid offline_access".
          mintAccessTokenUseCase.get().execute(
            oktaConfig.authServer(),
            oktaConfig.clientId(),
            "refresh_token",
            oktaConfig.redirectUri(),
            "openid offline_access",
            refreshToken ?: ""
          ).collect { result ->
            when (result) {
              is Result.Success -> {
                DebugLogger.logInfo("LoginViewModel", "token success called")
                // The new tokens are saved both in secureStorage, for later quick and biometric
                // logins, and in AppConfig through saveOktaTokens.
                secureStorage.put("OKTA_ACCESS_TOKEN", result.data.accessToken)
                secureStorage.put("OKTA_REFRESH_TOKEN", result.data.refreshToken)
                saveOktaTokens(result.data.accessToken, result.data.refreshToken)
                oauthTokenResponse.postValue(result.data)
              }
              is Result.Error -> {
                DebugLogger.logError("LoginViewModel", "Exception ${result.exception.message}")
                // An empty or null error message is replaced by the invalid_grant string.
                val errorMsg = result.exception.message?.takeIf { it.isNotNullOrEmpty() }
                  ?: getStringById(R.string.invalid_grant)
                tokenErrorMessage.postValue(errorMsg)
              }
            }
          }
        } else {
          if (refreshToken.isNullOrEmpty()) {
            DebugLogger.logInfo("LoginViewModel", "refresh token is null")
            // With no refresh token, a biometric login posts a biometric failure, or else quick
            // view posts its error message; if neither preference is set, nothing is posted.
            when {
              AppPreferences.getBoolean("IS_FROM_BIOMETRICS") -> {
                getBiometricFailure().postValue(true)
              }
              AppPreferences.getBoolean("QUICK_VIEW_ENABLED") -> {
                getErrorMessage().postValue(getStringById(R.string.quick_view_error_message))
              }
            }
          }
        }
      } else {
        showNoInternetConnectionDialog()
      }
    }
  }

  /*
  Saves the access token and refresh token received from Okta into the session config.
   */
  private fun saveOktaTokens(accessToken: String?, refreshToken: String?) {
    val config = AppConfig.getInstance()
    // The access token goes into AppConfig's title and the refresh token into its subtitle;
    // resolveRefreshToken reads the subtitle for standard logins. Nothing is stored when
    // getInstance returns null.
    config?.title = accessToken
    val config1 = AppConfig.getInstance()
    config1?.subtitle = refreshToken
  }

  /*
  Determines which refresh token to use depending on whether the login is
  a quick login, biometric login, or a standard login.
   */
  @Suppress("MagicNumber")
  private fun resolveRefreshToken(): String? {
    // Quick and biometric logins read OKTA_REFRESH_TOKEN, using an empty string when it is
    // missing, which getAccessTokenUsingRefreshToken treats as no token. Standard logins use the
    // AppConfig subtitle that saveOktaTokens set earlier.
    return if (isQuickLogin || isBiometric || AppPreferences.getBoolean("IS_FROM_BIOMETRICS")) {
      secureStorage.getString("OKTA_REFRESH_TOKEN") ?: ""
    } else {
      AppConfig.getInstance()?.subtitle
    }
  }

  /*
Stores the user, card and session details after login.
 */
  @Suppress("MagicNumber")
  private fun saveLoginResponse(loginResponse: AuthLoginResponse) {
    reportValue(loginResponse.customerId)
    val cards: List<Card> = loginResponse.customerInformation
    // The Medallia call, the first card id and the card details below are saved only when at
    // least one card is present.
    if (cards.isNotEmptyCollection()) {
      // The first card alone supplies the Medallia parameters and the first-card id.
      MedalliaManager.setUserParameters(
        cards[0],
        loginResponse.customerId
      )
    CardUtils.setFirstCardId(cards[0].cardId)
    }
    AppPreferences.remove("IS_CARD_REFRESHED")
    AppPreferences.putBoolean("IS_SHOP_NOW_CLICKED", false)
    ObjectCache.getInstance().put("CUSTOMER_ID", loginResponse.customerId)
    ObjectCache.getInstance().put("idp_token", loginResponse.idpToken)
    AppPreferences.putBoolean("MLA_ACCOUNT", loginResponse.isMLAAccount)
    CardUtils.storeCards(cards, true)
    // The current card selection is reset to the first card on every login.
    AppPreferences.putInt("CURRENT_CARD_INDEX", 0)
    if (cards.isNotEmptyCollection()) {
    AppPreferences.putBoolean(
      "CREDIT_SCORE_OPTED",
      cards[0].isCreditScoreOpted
    )
    AppPreferences.putBoolean(
      "IS_CREDIT_SCORE_AVAILABLE",
      cards[0].isScoreAvailable
    )
    // The name stored is the first name and last name joined by a space; for example, first name
    // "A" and last name "B" give USER_NAME "A B".
    val userName = String.format(
      "%s %s",
      cards[0].firstName,
      cards[0].lastName
    )
    AppPreferences.putString("USER_NAME", userName)
    AppPreferences.putString("FIRST_NAME", cards[0].firstName)
    AppPreferences.putString("LAST_NAME", cards[0].lastName)
    }
    val config = AppConfig.getInstance()
    // The session id and token are written to both AppConfig and ObjectCache.
    config?.sessionId = loginResponse.sessionId
    val config1 = AppConfig.getInstance()
    config1?.token = loginResponse.token
    ObjectCache.getInstance().put("SESSION_ID", loginResponse.sessionId)
    ObjectCache.getInstance().put("SESSION_TOKEN", loginResponse.token)
    loginResponse.processLoginResponse()
    // This runs last because the tags it builds read the cards that storeCards cached above.
    updateUserTags(loginResponse)
  }

  /*
 Applies user tags to identify the user and their card details in the analytics system.
  */
  @Suppress("MagicNumber")
  private fun updateUserTags(loginResponse: AuthLoginResponse) {
    val cards = loginResponse.customerInformation
    // The customer id is converted to a string and used as the Apptimize pilot targeting id.
    Apptimize.setPilotTargetingId(loginResponse.customerId.toString())
    cacheProductGroups()
    cacheCardTypes()
    UrbanAirshipTagUtils.applyTag(buildAirshipTagMessage())
    // When a card is present, exactly one of the two credit score tags is applied, based on the first card.
    if (cards.firstOrNull()?.isCreditScoreOpted == true) {
      UrbanAirshipTagUtils.applyTag("credit_score_enrolled")
    } else if (cards.isNotEmptyCollection()) {
      UrbanAirshipTagUtils.applyTag("credit_score_not_enrolled")
    }
  }

  /*
  Stores the unique product group names of the user's cards as Urban Airship tags.
   */
  @Suppress("MagicNumber")
  private fun cacheProductGroups() {
    // Despite the name, this applies tags rather than caching anything. The set removes
    // duplicates; for example, three cards in two product groups apply two tags.
    val productGroupSet: MutableSet<String> = HashSet()
    val cards: List<Card> = CardUtils.getAllCardsFromCache()
    for (i in cards.indices) {
      if (!productGroupSet.contains(cards[i].productGroupName)) {
        productGroupSet.add(cards[i].productGroupName)
      }
    }
    UrbanAirshipTagUtils.applyTags(productGroupSet)
  }

  /*
 Stores the unique card types of the user's cards as Urban Airship tags.
  */
  @Suppress("MagicNumber")
  private fun cacheCardTypes(){
    // Works the same way as cacheProductGroups, but collects the distinct card types of the cached
    // cards.
    val cardSet: MutableSet<String> = HashSet()
    for (card in CardUtils.getAllCardsFromCache()) {
      if (!cardSet.contains(card.cardType)) {
        cardSet.add(card.cardType)
      }
    }
    UrbanAirshipTagUtils.applyTags(cardSet)
  }


  /**
  Builds and returns a ConfigurationResponse object with the specified API URL.
  @param url The API URL to be set in the ConfigurationResponse object.
  @return A ConfigurationResponse object with the specified API URL.**/
  @Suppress("MagicNumber")
  private fun buildConfigurationResponse(url: String): ConfigurationResponse {
    return ConfigurationResponse().apply {
      // The environment is always "production"; only the URL varies between calls.
      environment = "production"
      apiUrl = url
    }
  }

  private fun startLoginFlow() {
    // A quick view login that has not come back from the pay bill back button goes straight to the
    // legacy login, skipping the black box step and the Okta check.
    if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW") &&
      !AppPreferences.getBoolean("PAY_BILL_BACK_BUTTON_CLICKED")
    ) {
      callOldLoginCommand(buildLoginRequest())
    } else {
      getBlackBoxObject()
    }
  }

  /**
    This method is used to generate a bundle of key value pair for web link.
   */
  @Suppress("MagicNumber")
  private fun buildWebLinkBundle(): Bundle {
    return bundleOf(
      "title" to getApplication<VelleVel>().getString(R.string.credit_one_bank),
      "url" to ""
    )
  }

}
