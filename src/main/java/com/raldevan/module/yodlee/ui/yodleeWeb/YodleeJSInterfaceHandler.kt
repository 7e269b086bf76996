/*
 * Receives JSON strings that the hosted page's script posts through the postMessage bridge, stores
 * each raw string, and acts on two message types. An exit action inside a POST_MESSAGE is handed
 * to the listener. An OPEN_EXTERNAL_URL request is opened in an external browser only when it is
 * an http or https link with a host. Malformed messages, or messages without "type" or "data", are
 * logged and reported to the listener as a failure.
 */
package com.raldevan.module.yodlee.ui.yodleeWeb

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.module.yodlee.ui.yodleeWeb.listener.YodleeWebListener
import org.json.JSONException
import org.json.JSONObject

/***
 * Handles messages posted by the Yodlee web view's JavaScript
 */

class YodleeJSInterfaceHandler(
    val mContext: Context?, private val bankAccountModel: BankAccount?,
    val listener: YodleeWebListener, val cardId: String,
    val interactionId: String?
) {
    /**
     * These are JSON keys and literal values that are compared against fields of the posted
     * messages.
     */
    companion object {
        private const val YODLEE_TYPE_ = "type"
        private const val YODLEE_POSR_MGS_ = "POST_MESSAGE"
        private const val YODLEE_OPEN_URL_ = "OPEN_EXTERNAL_URL"
        private const val YODLEE_DATA_ = "data"
        private const val YODLEE_EXIT_ = "exit"
        private const val YODLEE_ACTION_ = "action"
        private const val YODLEE_FUN_TO_CALL = "fnToCall"
        private const val YODLEE_ACCOUNT_STATUS = "accountStatus"
        private const val YODLEE_REASON_ = "reason"
        private const val YODLEE_ABANDONED_ = "ACTION_ABANDONED"
        private const val ERROR_TAG = "FL:ERROR"
        private const val YODLEE_STATUS_ = "status"
        private const val YODLEE_SUCCESS_ = "SUCCESS"
        private const val YODLEE_FAILED_ = "FAILED"
        private const val YODLEE_ADDITIONAL_STATUS = "additionalStatus"
        private const val YODLEE_SITES_ = "sites"

        private const val YODLEE_INCORRECT_LOGIN_STATUS = "INCORRECT_CREDENTIALS"
    }

    /**
     * Each raw message is appended in arrival order before it is parsed, so the list also holds
     * messages that later fail. This class never clears it.
     */
    var eventsInfo: ArrayList<String> = ArrayList()
    var accessToken: String? = null

    /**
     * WebView calls this from its own background thread, not the main thread, so the listener
     * callbacks below run on that thread too.
     */
    @JavascriptInterface
    fun postMessage(data: String) {
        Log.d("FL:MESSAGE", data)
        eventsInfo.add(data)
        try {
            val messageJsonObject = JSONObject(data)
            // getString and getJSONObject throw JSONException when the key is absent. For example,
            // {"type":"OTHER"} has no "data", so it ends in the failure callback even though its
            // type would be ignored.
            val type = messageJsonObject.getString(YODLEE_TYPE_)
            val jsonObject = messageJsonObject.getJSONObject(YODLEE_DATA_)
            if (type == YODLEE_POSR_MGS_) {
                // Checking has() first means a POST_MESSAGE without an action is ignored rather
                // than thrown.
                if (jsonObject.has(YODLEE_ACTION_) && jsonObject.getString(YODLEE_ACTION_)
                        .equals(YODLEE_EXIT_)
                ) {
                    listener.exitYodleeWebView(jsonObject)
                }
            }
            if (type == YODLEE_OPEN_URL_) {
                val url: String = jsonObject.getString("url")
                val uri = Uri.parse(url)
                // This filter stops schemes such as "javascript:" or "intent:", and host-less
                // URIs, from being passed to startActivity.
                if (isWebUri(uri)) {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = uri
                    // BROWSABLE limits resolution to activities that declare they can be opened
                    // from links.
                    i.addCategory(Intent.CATEGORY_BROWSABLE)
                    mContext?.startActivity(i)
                }
            }
        } catch (e: JSONException) {
            Log.d(ERROR_TAG, e.message!!)

            // The failure is reported with an empty result string and the second flag set to true.
            listener.onYodleeVerificationFaliure("", true)
        }
    }

    private fun checkForYodleeSites(jsonObject: JSONObject) {
    }

    private fun isWebUri(uri: Uri): Boolean {
        // Lowercasing lets "HTTPS" match, and a URI without a scheme is rejected at once.
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "https" || scheme == "http") && !uri.host.isNullOrEmpty()
    }

    /**
     * Check if the user is logged in
     */
    private fun checkForUserLogin(jsonObject: JSONObject): Boolean {
        // This throws JSONException if "fnToCall" is missing, instead of returning false.
        return jsonObject.getString(YODLEE_FUN_TO_CALL).equals(
            YODLEE_ACCOUNT_STATUS
        )
    }
}
