/*
 * Hosts an express payment chat web page inside a fragment, and loads it only after the view model
 * publishes a redirect URL. When the view is created, the fragment checks connectivity and then
 * passes the arguments to the view model's SSO handling. An observer on the redirect URL sets up
 * the WebView with cookies from the SSO response and loads the page. The WebViewClient drives the
 * progress bar and records load errors in errorPending, showing them once a page finishes. It also
 * closes the activity with RESULT_OK shortly after a card action URL finishes loading.
 */
package com.raldevan.mobile.phase2.webview.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.viewModels

import butterknife.ButterKnife

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.webview.activity.WebActivityNew
import com.raldevan.mobile.phase2.webview.viewmodels.AddOrEditCardViewModel
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed

import kotlinx.android.synthetic.main.fragment_express_payment_chat.*

class ExpressPaymentChatFragment : ExpressPaymentChatFragmentBase() {

    // Set by either error callback and read only when a page that is not a card action URL
    // finishes, so the error screen appears after the page settles rather than mid-load.
    private var errorPending: Boolean = false
    private val viewModel: AddOrEditCardViewModel by viewModels()

    companion object {
        // The bundle must hold a SSOAuthenticationResponse under "ssoauthenticationresponse",
        // because setupWebView casts that entry to a non-null type.
        fun newInstance(bundle: Bundle): ExpressPaymentChatFragment {
            return ExpressPaymentChatFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun finishWithResult(intent: Intent) {
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    // Returns false for every URL, so the WebView always keeps loading it itself. A URL containing
    // the error intercept path only adds the error screen on top.
    private fun handleRedirect(url: String): Boolean {
        if (url.contains(viewModel.errorInterceptEndingPath)) {
            showErrorDialog()
        }
        return false
    }

    private fun showErrorIfPending() {
        if (!isViewAttached()) {
            return
        }
        if (errorPending) {
            showErrorDialog()
        }
    }

    private fun finishWithNewIntent() {
        finishWithResult(Intent())
    }

    // Does nothing once the view is detached. If the host activity is not a WebActivityNew, the
    // as? cast yields null and no screen opens.
    private fun showErrorDialog() {
        if (!isViewAttached()) {
            return
        }
        (activity as? WebActivityNew)?.openErrorScreen(
            ErrorModel(
                ErrorModel.Builder()
                    .setTitle(getString(R.string.sorry_something_went_wrong))
                    .setMessage(getString(R.string.we_are_fixing_this_issue))
            )
        )
    }

    private fun setupWebView(url: String) {
        wvExpressPaymentChat.settings.apply {
            setSupportZoom(false)
            javaScriptEnabled = true
        }
        // Cache and history are cleared before the cookies are set, so each setup starts from the
        // session supplied in the arguments.
        wvExpressPaymentChat.clearCache(true)
        wvExpressPaymentChat.clearHistory()

        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(wvExpressPaymentChat, true)

        // Each cookie is scoped to the base URL joined with the response's redirect path. For
        // example, base "B" and redirectUrl "/p" set every cookie for "B/p".
        val splitCookies =
            (arguments?.get("ssoauthenticationresponse") as SSOAuthenticationResponse).cookies
        for (cookie in splitCookies) cookieManager.setCookie(
            CommonUtils.getBaseUrl() + (arguments?.get(
                "ssoauthenticationresponse"
            ) as SSOAuthenticationResponse).redirectUrl, cookie
        )

        wvExpressPaymentChat.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A URL the view model rejects opens the error screen but does not stop the load.
                // Only valid URLs start the progress indicator.
                if (!viewModel.isValidUrl(url)) {
                    showErrorDialog()
                } else {
                    super.onPageStarted(view, url, favicon)
                    startProgress()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()

                // The 3500 ms delay lets the result page show before the activity finishes. The
                // isViewAttached check stops the callback from finishing if the view was destroyed
                // during the wait.
                if (viewModel.isCardActionUrl(url)) {
                    // Give the page time to show its result before closing the screen
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            if (isViewAttached())
                                finishWithNewIntent()
                        },
                        3500
                    )
                } else {
                    showErrorIfPending()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Unlike the HTTP error callback, this sets the flag even when the view is
                // detached.
                errorPending = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (!isViewAttached()) {
                    return
                }
                errorPending = true
            }

            // Both overloads send the URL to handleRedirect, so redirect handling is the same
            // whichever one the WebView calls.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleRedirect(url ?: "")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                return handleRedirect(request?.url.toString())
            }
        }
        attachWebView(wvExpressPaymentChat)
        wvExpressPaymentChat.loadUrl(url)
    }

    private fun observeLoading() {
        // Connectivity changes update loadingState only while the view lifecycle is resumed.
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (isResumed(viewLifecycleOwner))
                viewModel.loadingState.value = isConnected
        }
        // Seeds loadingState from current connectivity so the check in onViewCreated sees a value
        // at once. A null context gives null, which is not false, so setup continues.
        viewModel.loadingState.value = context?.isConnected()
    }

    private fun observeWebViewUrl() {
        viewModel.redirectUrl.observe(viewLifecycleOwner) { webViewUrl ->
            if (isResumed(viewLifecycleOwner) && webViewUrl != null && isNotNullOrEmpty(webViewUrl)) {
                setupWebView(webViewUrl)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_express_payment_chat, container, false)
        ButterKnife.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLoading()
        observeWebViewUrl()
        // The observers are registered first so that loadingState is set before this check. When
        // offline, the error screen opens and SSO handling is skipped. Otherwise the callback
        // passed to handleSsoResponse opens the error screen whenever the view model invokes it.
        if (viewModel.loadingState.value == false) {
            showErrorDialog()
            return
        }
        viewModel.handleSsoResponse(arguments) {
            showErrorDialog()
        }
    }
}
