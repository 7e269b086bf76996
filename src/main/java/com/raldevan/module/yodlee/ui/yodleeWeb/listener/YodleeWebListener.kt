/*
 * This is the callback contract for the screen hosting the web view. The JavaScript handler
 * invokes exitYodleeWebView and onYodleeVerificationFaliure from the WebView bridge thread.
 */
package com.raldevan.module.yodlee.ui.yodleeWeb.listener

import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import org.json.JSONObject

interface YodleeWebListener {
    fun callYodleeTryAgain()

    fun callYodleeCanTryAgain()

    fun onYodleeVerificationFaliure(resultString: String, userNameIncorrect: Boolean)

    fun onYodleeVerificationSuccess(yodleeVerificationDecisionRequest: YodleeVerificationDecisionRequest)

    fun exitYodleeWebView(jsonObject: JSONObject)

}
