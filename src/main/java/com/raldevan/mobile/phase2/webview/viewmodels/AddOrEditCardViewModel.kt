/*
 * Supports a web view that adds or edits a card. handleSsoResponse turns an SSO response from
 * fragment arguments into a full redirect URL published through redirectUrl.
 * errorInterceptEndingPath reads Firebase Remote Config afresh on each access, and two checks
 * classify URLs as HTTPS or as add/edit result pages.
 */
package com.raldevan.mobile.phase2.webview.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CommonUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AddOrEditCardViewModel : ViewModel() {

    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val redirectUrlLiveData by lazy { MutableLiveData<String?>() }

    val errorInterceptEndingPath: String
        get() = FirebaseRemoteConfig.getInstance().getString("webview_error_intercept_ending_path")

    fun isValidUrl(url: String?): Boolean {
        return !AmountFormatter.isNotHttps(url)
    }

    val redirectUrl: LiveData<String?>
        get() = redirectUrlLiveData

    val loadingState: MutableLiveData<Boolean>
        get() = loadingLiveData

    fun handleSsoResponse(arguments: Bundle?, onRedirectionUrlEmpty: () -> Unit) {
        // A null bundle, a missing key, a value of another type or an empty redirectUrl all reach
        // the callback; otherwise a path such as "/card/edit" is appended to the base URL.
        val response = arguments?.get("ssoauthenticationresponse")
                as? SSOAuthenticationResponse
        val redirectUrl = response?.redirectUrl
        if (!redirectUrl.isNullOrEmpty()) {
            redirectUrlLiveData.value = CommonUtils.getBaseUrl() + redirectUrl
        } else {
            onRedirectionUrlEmpty()
        }
    }

    fun isCardActionUrl(url: String?): Boolean {
        // A null URL yields false, because each null-safe check is compared with true.
        return url?.contains("add-success") == true ||
                url?.contains("add-failure") == true ||
                url?.contains("edit-success") == true ||
                url?.contains("edit-failure") == true
    }
}
