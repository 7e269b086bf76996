/*
 * Turns a LivePerson token passed in a Bundle into a chat URL for a web view, and reports how the
 * chat ended as an Intent result. loadFromBundle stores the token and builds the URL, which is
 * posted through url with an empty header map. The onChat callbacks post a status extra through
 * intent, and an error also sets expressChatDisabled on every card from CardUtils.
 */
package com.raldevan.mobile.phase3.webview.viewmodels

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenResponse
import com.raldevan.mobile.utils.CardUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import app.logging.AppPreferences

class LPCViewModel : com.raldevan.mobile.phase3.base.BaseViewModel() {
    private lateinit var lpcTokenResponse: LivePersonTokenResponse

    private val mutableUrl = MutableLiveData<Pair<String, HashMap<String, String>>>()
    val url: LiveData<Pair<String, HashMap<String, String>>> = mutableUrl

    private val mutableIntent = MutableLiveData<Intent>()
    val intent: LiveData<Intent> = mutableIntent

    override fun onError(
        throwable: Throwable,
        errorCode: Int
    ) {
        // no-op
    }

    private fun disableExpressChat() {
        CardUtils.getAllCards().forEach {
            it.expressChatDisabled = true
        }
    }

    private fun openLiveChat(
        token: String,
        subject: String
    ) {
        val host = FirebaseRemoteConfig.getInstance().getString("live_chat_url")
        var baseUrl = AppPreferences.getString("BASE_URL")
        if (baseUrl == null) {
            baseUrl = "https://www.lender.example/jumphost/api/"
        }
        // Reduces the base URL to its bare host by lowercasing it and dropping the jumphost/api/
        // path and the scheme. It then strips every remaining slash, so any other path segments
        // stay glued to the host text.
        val hostUrl = baseUrl
            .lowercase(Locale.ROOT)
            .replace("jumphost/api/", "")
            .replace("https://", "")
            .replace("/", "")
        // The remote config template has its {{host}} placeholder replaced by that host. Subject
        // and token are appended as query values without encoding.
        var url = "${host.replace("{{host}}", hostUrl)}?subject=$subject&token=$token"
        val headers = HashMap<String, String>()
        // the token is kept out of the log
        Log.e("LPUrl", url.substringBefore("&token="))
        mutableUrl.postValue(Pair(url, headers))
    }

    private fun openChat(token: String, subject: String) {
        openLiveChat(token, subject)
    }

    private fun sendChatStatus(status: String) {
        mutableIntent.postValue(Intent().apply {
            putExtra("EXPRESS_PAYMENT_CHAT_STATUS", status)
        })
    }

    fun loadFromBundle(bundle: Bundle?) {
        bundle?.let {
            // A null bundle or a missing parcelable does nothing, leaving lpcTokenResponse
            // uninitialised and posting no URL.
            it.getParcelable<LivePersonTokenResponse>("BUNDLE_LPC_TOKEN")?.let { response ->
                lpcTokenResponse = response
                openChat(response.lpToken, lpcTokenResponse.subject)
            }
        }
    }

    fun onChatComplete() {
        sendChatStatus("EXPRESS_PAYMENT_CHAT_COMPLETE")
    }

    fun onChatCancel() {
        sendChatStatus("EXPRESS_PAYMENT_CHAT_CANCEL")
    }

    fun onChatError() {
        disableExpressChat()
        sendChatStatus("EXPRESS_PAYMENT_CHAT_ERROR")
    }
}
