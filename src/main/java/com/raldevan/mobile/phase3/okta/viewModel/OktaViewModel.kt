/*
 * Supplies the title and URLs for three Okta web flows, reading settings from Firebase Remote
 * Config. getTitle maps a flow to a string resource. loadOktaUrls parses the "okta_urls" JSON into
 * OktaUrls with Gson and posts a pair: the flow's start URL and the shared callback URL. Observers
 * read that pair through urlLiveString, and a value is posted whether parsing works or fails.
 */
package com.raldevan.mobile.phase3.okta.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.FeatureFlags2
import app.logging.UiText
import com.raldevan.base.models.OktaUrls
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AppUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

class OktaViewModel(private val gson: Gson) : ViewModel() {

    /**
     * Created lazily on first access; first is the flow's page URL and second is the callback URL.
     */
    private val urlLiveData by lazy { MutableLiveData<Pair<String?, String?>>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    val urlLiveString: LiveData<Pair<String?, String?>>
        get() = urlLiveData
    /**
     * This is read from Remote Config on every access, not cached, so each caller sees the
     * currently active value.
     */
    val errorInterceptEndingUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("webview_error_intercept_ending_path")

    /**
     * The when has no else branch, so adding an OktaFlow value fails to compile until it is
     * handled here and in loadOktaUrls.
     */
    fun getTitle(oktaFeatureFlag: FeatureFlags2.OktaFlow): UiText.ResourceText {
        return when (oktaFeatureFlag) {
            FeatureFlags2.OktaFlow.OKTA_SETUP_ACCOUNT -> {
                UiText.ResourceText(R.string.okta_setup_account_title)
            }
            FeatureFlags2.OktaFlow.OKTA_FORGET_PASSWORD -> {
                UiText.ResourceText(R.string.okta_forgot_password_title)
            }
            FeatureFlags2.OktaFlow.OKTA_FORGET_USERNAME -> {
                UiText.ResourceText(R.string.okta_forgot_user_name_title)
            }
        }
    }

    fun loadOktaUrls(oktaFeatureFlag: FeatureFlags2.OktaFlow) {
        try {
            // Malformed JSON makes Gson throw, and the catch below turns that into a (null, null)
            // pair.
            val oktaUrls = gson.fromJson(FirebaseRemoteConfig.getInstance().getString("okta_urls"), OktaUrls::class.java)
            when (oktaFeatureFlag) {
                FeatureFlags2.OktaFlow.OKTA_SETUP_ACCOUNT -> {
                    urlLiveData.postValue(Pair(oktaUrls.setupAccount, oktaUrls.oktaCallback))
                }
                FeatureFlags2.OktaFlow.OKTA_FORGET_PASSWORD -> {
                    urlLiveData.postValue(Pair(oktaUrls.forgotPassword, oktaUrls.oktaCallback))
                }
                FeatureFlags2.OktaFlow.OKTA_FORGET_USERNAME -> {
                    urlLiveData.postValue(Pair(oktaUrls.forgotUsername, oktaUrls.oktaCallback))
                }
            }
        } catch (exception: Exception) {
            // Both halves are null here, but a successful parse can also yield nulls when a field
            // is absent from the JSON.
            urlLiveData.postValue(Pair(null, null))
        }
    }

    /**
     * This hands out the mutable LiveData itself, so callers can post to it as well as observe it;
     * Java code calls it loadingLiveDataFunction.
     */
    @JvmName("loadingLiveDataFunction")
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    fun isNotBlankString(string: String?): Boolean = AppUtils.isExternalHttpUrl(string)
}
