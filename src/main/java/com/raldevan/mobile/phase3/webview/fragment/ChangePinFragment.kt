/*
 * Shows a change-PIN web page in a WebView. Before loading, it copies the cookies from an SSO
 * authentication response in the fragment arguments into the cookie manager, then loads the base
 * URL joined with that response's redirect path. A WebViewClient tracks each load: a page start
 * shows the progress overlay, main-frame errors raise a flag that turns the finished load into the
 * error screen, and each navigation is decided by the view model's handleUrl. The observed
 * view-model state can show the error screen or press back. The binding exists only from
 * onCreateView to onDestroyView, so every view access goes through it null-safely.
 */
package com.raldevan.mobile.phase3.webview.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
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
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.webview.viewmodels.ChangePINViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.ChangePinWebBinding
import app.logging.DebugLogger

class ChangePinFragment : HiltWebViewFragment() {
    private val viewModel: ChangePINViewModel by viewModels()

    private var binding: ChangePinWebBinding? = null

    /**
     * State shared by the WebViewClient callbacks: set only by main-frame errors, cleared at every
     * page start, and read when a page finishes.
     */
    private var hasHttpError = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ChangePinWebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the bundle given to newInstance. Without that argument, nothing is
        // loaded and the progress overlay stays hidden.
        arguments?.getParcelable<SSOAuthenticationResponse>("ssoauthenticationresponse")
            ?.let { loadSsoUrl(it) }
        viewModel.state.observe(viewLifecycleOwner) {
            // Null values, and values delivered while the view lifecycle is not resumed, are
            // ignored here.
            if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                // The two checks are independent, so one state can both show the error screen and
                // trigger a back press.
                if (it.shouldShowError()) {
                    showError()
                }
                if (it.shouldGoBack()) {
                    requireActivity().onBackPressed()
                }
            }
        }
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_change_pin),
            String.getEmptyString(),
            String.getEmptyString(),
            getString(R.string.sub_category_change_pin),
        )
    }

    private fun showError() {
        // The error screen appears only when the host is a WebActivityNew. Under any other host,
        // only the progress overlay is hidden.
        if (isViewAttached() && isVisible) {
            hideProgress()
            (activity as? WebActivityNew)?.showErrorScreenChangePin(
                ErrorModel(
                    ErrorModel.Builder()
                        .setTitle(getString(R.string.change_pin_error_title))
                        .setMessage(getString(R.string.change_pin_error_desc))
                        .setButtonText(getString(R.string.return_to_settings)),
                ),
            )
        }
    }

    private fun handleLoadFinished() {
        // Called from onPageFinished. When the view is detached or not visible, nothing changes
        // and the overlay keeps its last visibility.
        if (isViewAttached() && isVisible) {
            // A main-frame error seen during loading replaces the finished page with the error screen.
            if (hasHttpError) {
                showError()
            } else hideProgress()
        }
    }

    private fun hideProgress() {
        // Becomes a no-op once onDestroyView has cleared the binding.
        binding?.progressBar?.container?.visibility = View.GONE
    }

    private fun showProgress() {
        binding?.progressBar?.container?.visibility = View.VISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadSsoUrl(ssoAuthenticationResponse: SSOAuthenticationResponse) {
        binding?.webView?.apply {
            showProgress()
            // Emptying the cache and history first means the page is not served from an earlier
            // cached copy, and no earlier history entries remain in this WebView.
            clearCache(true)
            clearHistory()
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView?,
                        url: String?,
                    ) {
                        super.onPageFinished(view, url)
                        DebugLogger.logDebug("CHANGE PIN", "onpage finished $url")
                        handleLoadFinished()
                    }

                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?,
                    ) {
                        super.onPageStarted(view, url, favicon)
                        DebugLogger.logDebug(
                            "CHANGE PIN ",
                            "onpage started URL $url",
                        )
                        // The flag is reset before the new page is judged, so a failure on an
                        // earlier page does not carry over to this one.
                        hasHttpError = false
                        // A URL that AppUtils.isExternalHttpUrl accepts shows the error screen
                        // instead of the progress overlay.
                        if (AppUtils.isExternalHttpUrl(url)) showError() else showProgress()
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        super.onReceivedError(view, request, error)
                        DebugLogger.logDebug("CHANGE PIN ", "received error URL ${request?.url}")
                        // Network-level errors on the main frame set hasHttpError, so the error
                        // screen is shown when the page finishes.
                        DebugLogger.logDebug("CHANGE PIN ", "received error code ${error?.errorCode}")
                        if (request?.isForMainFrame == true) hasHttpError = true
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?,
                    ) {
                        super.onReceivedHttpError(view, request, errorResponse)
                        DebugLogger.logDebug("CHANGE PIN ", "http error url ${request?.url}")
                        DebugLogger.logDebug(
                            "CHANGE PIN ",
                            "http error status code ${errorResponse?.statusCode}",
                        )
                        // Only main-frame errors set this flag; it is cleared when a page starts.
                        if (request?.isForMainFrame == true) hasHttpError = true
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        DebugLogger.logDebug("CHANGE PIN ", "override URL ${request?.url}")
                        // Returning true stops the WebView from loading the URL, and false lets it
                        // load. A null request reaches handleUrl as the text "null".
                        return viewModel.handleUrl(request?.url.toString())
                    }
                }
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Third-party cookies are enabled only for this WebView instance.
            cookieManager.setAcceptThirdPartyCookies(this, true)
            val cookies = ssoAuthenticationResponse.cookies
            // For example, a base of "B" and a redirect of "/r" give "B/r". Every cookie from the
            // response is set against this full URL before it is loaded.
            var url = CommonUtils.getBaseUrl() + ssoAuthenticationResponse.redirectUrl
            cookies.forEach { item ->
                cookieManager.setCookie(url, item)
            }
            // Passed to the base fragment only after the client and cookies are in place, and just
            // before the load starts.
            attachWebView(binding?.webView)
            DebugLogger.logDebug("CHANGE PIN ", "Before loading URL  received from API $url")

            binding?.webView?.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding still refers to it. Clearing the binding
        // afterwards turns later helper calls into no-ops.
        binding?.webView?.destroy()
        binding = null
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments unchanged. It should hold the SSO response
         * under the key that onViewCreated reads.
         */
        fun newInstance(bundle: Bundle?): ChangePinFragment {
            val fragment = ChangePinFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
