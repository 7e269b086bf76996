/*
 * Runs the splash screen's startup sequence and reports each outcome to the UI through LiveData.
 * The router callback resolves a deep-link reference id from the launch intent's extras or the
 * referring params. After the splash delay, handleNavigation reads that id: a matching signed-in
 * session gets a deep-link bundle, and any other case clears the stored session tokens and
 * requests configuration. Both paths share launchIntent and deepLinkReferenceId, so
 * setLaunchIntent and the router callback must run before the delay ends for a deep link to take
 * effect. The remote-config helpers fetch and activate values, then read JSON strings from them.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.cache.ObjectCache
import com.raldevan.base.models.AnalyticsLogger
import com.raldevan.base.models.SubSubClickedOffer
import com.raldevan.base.models.SubSubClickedPayBill
import com.raldevan.base.models.SubSubClickedQuickView
import com.raldevan.base.models.SubSubClickedSupport
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse
import com.raldevan.base.models.responses.quarivo.QuariVoConfig
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseViewModel
import com.raldevan.mobile.utils.AppUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.FeatureFlags2
import app.config.AppConfig
import deeplink.DeepLinkNavigationHelper
import keychain.AppKeyChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import resource.ApiSuccess
import resource.ResourceLoading
import resource.Resource
import resource.ResourceError
import app.version.MinimumSupportedBuild
import app.branch.DeepLinkRouter
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class SplashViewModel(
    private val credOneRepository: CredOneRepository,
    private val gson: Gson
) : BaseViewModel() {

    private val simpleName = SplashViewModel::class.java.simpleName
    /**
     * Read by branchCallback; when null, resolveDeepLink sees no extras and falls back to the
     * referring params.
     */
    private var launchIntent: Intent? = null
    private val splashDelayMillis = 1500L
    private val referenceIdKey = "reference_id"
    /**
     * Stays empty until resolveDeepLink runs; while empty, handleNavigation calls the
     * configuration API instead of posting a deep-link bundle.
     */
    private var deepLinkReferenceId: String = ""
    private val analyticsLogger = MutableLiveData<AnalyticsLogger<*>>()
    private val branchNavigation = MutableLiveData<Boolean>()
    private val baseUrlMissing = MutableLiveData<Boolean>()
    private val splashDone = MutableLiveData<Boolean>()
    private val bundle = MutableLiveData<Bundle>()
    /**
     * Receives ResourceLoading and then ApiSuccess from callConfigurationApi, or ResourceError
     * from onError.
     */
    private val configuration = MutableLiveData<Resource<ConfigurationResponse>>()
    private val referringParamsData = MutableLiveData<Map<String, String>>()

    fun getDeepLinkReferenceId(): String = deepLinkReferenceId
    val analyticsLiveData: MutableLiveData<AnalyticsLogger<*>> get() = analyticsLogger
    val branchNavigationLiveData: MutableLiveData<Boolean> get() = branchNavigation
    val baseUrlMissingLiveData: MutableLiveData<Boolean> get() = baseUrlMissing
    val splashDoneLiveData: MutableLiveData<Boolean> get() = splashDone
    val bundleLiveData: MutableLiveData<Bundle> get() = bundle
    val configurationLiveData: MutableLiveData<Resource<ConfigurationResponse>> get() = configuration
    val referringParamsLiveData: LiveData<Map<String, String>> get() = referringParamsData

    fun startSplashDelay() {
        // On an unsupported device, splashDone is posted at once, with no delay, version step or
        // configuration call.
        if (AppUtils.isNotSupported()) {
            splashDone.postValue(true)
            return
        }

        // Posts to the main looper, so checkAppVersion runs on the main thread once
        // splashDelayMillis has passed.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            checkAppVersion()
        }, splashDelayMillis)
    }

    fun setLaunchIntent(action: Intent) {
        // Clears the sign-out flag as it stores the intent; updateIntent stores the intent without
        // touching the flag.
        AppPreferences.clearSignOutPressed()
        launchIntent = action
    }

    fun updateLaunchIntent(intent: Intent?) {
        launchIntent = intent
    }

    // True when remote config asks for a newer build than 1499
    fun isUpdateRequired(): Boolean {
        return try {
            // A missing object or missing minimumBuildAndroid gives false, and a non-numeric value
            // makes toInt throw, which the catch turns into false; for example "1500" gives true
            // and "1499" gives false.
            val minimumSupportedBuildString = FirebaseRemoteConfig.getInstance().getString("min_supported_build")
            val minimumSupportedBuild = gson.fromJson(
                minimumSupportedBuildString,
                MinimumSupportedBuild::class.java
            )
            minimumSupportedBuild?.minimumBuildAndroid?.let {
                1499 < it.toInt()
            } ?: false
        } catch (_: Exception) {
            false
        }
    }

    fun clearSessionData() {
        AppPreferences.remove("isResetPasswordEnabled")
        ObjectCache.getInstance().remove("PAYMENT_DATES")
        // The key is removed only when a stored string exists for it.
        if (AppPreferences.getString("CARD_ID_FOR_OFFER") != null) {
            AppPreferences.remove("CARD_ID_FOR_OFFER")
        }
        AppPreferences.remove("set_api_success_in_notifications_flow")
        AppPreferences.remove("CARD_UPDATED")
        AppPreferences.setWelrovexValidated(false)
    }

    fun fetchRemoteConfig(
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum fetch interval makes each fetch ask the server instead of reusing cached
        // values; the settings and defaults calls are not awaited before fetch starts.
        firebaseRemoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        )
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // onSuccess fires only after both fetch and activate succeed, and a failed fetch or a
        // failed activation calls onFailure; the outer failure listener only logs.
        firebaseRemoteConfig.fetch()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseRemoteConfig.activate()
                        .addOnSuccessListener { onSuccess.invoke() }
                        .addOnFailureListener { onFailure.invoke() }
                } else {
                    onFailure.invoke()
                }
            }
            .addOnFailureListener { e -> DebugLogger.logInfo(simpleName, "Exception: ${e.message}") }
    }

    fun storeQuariVoConfig() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // The JSON string is parsed with a new Gson and cached under
            // "push_provisioning_config"; if parsing throws, the error is logged and nothing is
            // cached.
            val quariVoJson = remoteConfig.getString("push_provision_config")
            val quariVoConfig = Gson().fromJson(
                quariVoJson,
                QuariVoConfig::class.java
            )
            ObjectCache.getInstance().put("push_provisioning_config", quariVoConfig)
        } catch (e: Exception) {
            DebugLogger.logInfo(simpleName, "Exception: ${e.message}")
        }
    }

    /**
     * Every API error becomes a ResourceError on the configuration LiveData; serverErrorCode is
     * ignored, and a null localized message becomes an empty string.
     */
    override fun onError(throwable: Throwable, serverErrorCode: Int) {
        configuration.postValue(
            ResourceError(
                throwable.message,
                throwable.localizedMessage ?: "",
                throwable
            )
        )
    }

    fun deleteKeystoreAlias(keyStore: KeyStore) {
        try {
            // The keystore is loaded with no input stream before it is queried; the entry and all
            // preferences are cleared only when the alias exists, and any of the caught exceptions
            // leaves both untouched.
            keyStore.load(null)
            if (keyStore.containsAlias("KEY_ALIAS")) {
                keyStore.deleteEntry("KEY_ALIAS")
                AppPreferences.clearAll()
            }
        } catch (e: KeyStoreException) {
            DebugLogger.logInfo(simpleName, "Exception: ${e.message}")
        } catch (e: CertificateException) {
            DebugLogger.logInfo(simpleName, "Exception: ${e.message}")
        } catch (e: NoSuchAlgorithmException) {
            DebugLogger.logInfo(simpleName, "Exception: ${e.message}")
        } catch (e: IOException) {
            DebugLogger.logInfo(simpleName, "Exception: ${e.message}")
        }
    }

    /**
     * On success the deep link is resolved first; branch navigation is then posted only when the
     * intent was brought to front, no reference id was resolved and it has no notification extra,
     * and an error is only logged.
     */
    val branchCallback = DeepLinkRouter.Destination { referringParams, branchError ->
        if (branchError == null) {
            resolveDeepLink(launchIntent, referringParams)
            launchIntent?.let {
                if ((it.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 &&
                    TextUtils.isEmpty(deepLinkReferenceId) &&
                    !DeepLinkNavigationHelper.hasNotificationExtra(launchIntent)
                ) {
                    branchNavigation.postValue(true)
                }
            }
        } else {
            DebugLogger.logDebug("BRANCH SDK", branchError.message)
        }
    }

    /**
     * Holds only the production environment and is the body handed to updateConfiguration.
     */
    private fun createDefaultConfiguration(): ConfigurationResponse {
        return ConfigurationResponse().apply {
            environment = "production"
        }
    }

    private fun createDeepLinkBundle(referenceId: String): Bundle {
        val bundle = Bundle()
        bundle.putString("branch_deep_link_reference_id", referenceId)
        return bundle
    }

    private fun checkAppVersion() {
        // Stores the fixed build number under APP_VERSION; no comparison happens here before
        // navigation.
        AppPreferences.putInt("APP_VERSION", 1499)
        handleNavigation()
    }

    private fun handleNavigation() {
        // A deep-link bundle needs all four conditions: non-empty id, stored process id equal to
        // the current pid, signed in and not from quick view; failing any one runs the
        // configuration call on the IO dispatcher.
        val processId = AppPreferences.getInt("APP_PROCESS_ID")
        val currentProcessId = Process.myPid()
        if (!TextUtils.isEmpty(deepLinkReferenceId) &&
            processId == currentProcessId &&
            AppPreferences.isSignedIn() &&
            !AppPreferences.isFromQuickView()
        ) {
            postBundle(createDeepLinkBundle(deepLinkReferenceId))
        } else {
            ioScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
                callConfigurationApi()
            }
        }
    }

    private fun postBundle(value: Bundle?) {
        bundle.postValue(value)
    }

    /**
     * Only keys that pass shouldStoreParam are copied as strings; a value that throws is silently
     * dropped, and the map is posted even when it ends up empty.
     */
    private fun storeReferringParams(referringParams: JSONObject) {
        val keys = referringParams.keys()
        val params = HashMap<String, String>()

        keys.forEach { key ->
            if (shouldStoreParam(key)) {
                try {
                    params[key] = referringParams[key].toString()
                } catch (_: Exception) {
                }
            }
        }
        referringParamsData.postValue(params)
    }

    private fun saveSpecificationId(referringParams: JSONObject) {
        try {
            // A missing key yields an empty string, and nothing is stored when
            // AppConfig.getInstance() returns null.
            val specificationId = referringParams.optString("C1BSpecificationID", "")
            AppConfig.getInstance()?.specificationId = specificationId ?: ""
        } catch (e: Exception) {
            AppConfig.getInstance()?.specificationId = ""
        }
    }

    private fun resolveDeepLink(intent: Intent?, referringParams: JSONObject?) {
        // Extras are checked in a fixed order (Pay Bill, Offers, Support, Quick View) and the
        // first match wins, posting its analytics event; extras holding both "Offers" and
        // "Support" give "6" and SubSubClickedOffer.
        deepLinkReferenceId = when {
            intent?.extras != null && intent.extras?.containsKey("Pay Bill") == true -> {
                analyticsLogger.postValue(SubSubClickedPayBill)
                "4"
            }

            intent?.extras != null && intent.extras?.containsKey("Offers") == true -> {
                analyticsLogger.postValue(SubSubClickedOffer)
                "6"
            }

            intent?.extras != null && intent.extras?.containsKey("Support") == true -> {
                analyticsLogger.postValue(SubSubClickedSupport)
                "9"
            }

            intent?.extras != null && intent.extras?.containsKey("Quick View") == true -> {
                analyticsLogger.postValue(SubSubClickedQuickView)
                "23"
            }

            else -> {
                // Referring params are stored only when no extra matched; the id then comes from
                // "reference_id", or is empty when the params are null or lack that key.
                referringParams?.let {
                    storeReferringParams(it)
                    saveSpecificationId(it)
                }
                referringParams?.optString(referenceIdKey, "") ?: ""
            }
        }
    }

    // Listed keys are always kept; other keys marked with +, $ or ~ are skipped
    private fun shouldStoreParam(paramKey: String): Boolean {
        // For example, "~channel" outside the listed keys returns false and "campaign" returns
        // true.
        return if (FeatureFlags2.referralKeys.contains(paramKey)) {
            true
        } else {
            !(paramKey.contains("+") || paramKey.contains("$") || paramKey.contains("~"))
        }
    }

    private fun initSessionStore() {
        // Removes the session id and auth token from the named keychain before configuration is
        // requested, so the request starts without a previous session.
        AppKeyChain.Builder().withDefaults().name("credit_one_mobile").build().apply {
            remove("SESSION_ID")
            remove("AUTH_TOKEN")
        }
    }

    private fun callConfigurationApi() {
        initSessionStore()
        // With no connection, only BASE_URL is removed and baseUrlMissing is posted; the
        // configuration LiveData gets nothing.
        if (AppUtils.isInternetReachable()) {
            configuration.postValue(ResourceLoading)
            // BASE_URL is removed before updateConfiguration runs, and the result is wrapped in
            // ApiSuccess; anything thrown goes to the exception handler rather than reaching the
            // postValue.
            ioScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
                AppPreferences.remove("BASE_URL")
                val fallbackConfig = createDefaultConfiguration()
                val result = credOneRepository.updateConfiguration(fallbackConfig)
                configuration.postValue(ApiSuccess(result))
            }
        } else {
            AppPreferences.remove("BASE_URL")
            baseUrlMissing.postValue(true)
        }
    }
}
