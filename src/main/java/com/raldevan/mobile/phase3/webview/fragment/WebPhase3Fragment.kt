/*
 * Hosts a chat web page in a WebView and hands a result back to the hosting activity.
 * onViewCreated loads the fragment arguments into the view model, records an analytics state,
 * starts observing and then configures the WebView. The view model's url value drives page loads,
 * and its intent value finishes the activity with RESULT_OK. The page reports outcomes through a
 * JavaScript bridge that forwards them to view-model callbacks; the bridge is added during setup
 * and removed in onDestroyView.
 */
package com.raldevan.mobile.phase3.webview.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import app.logging.DebugLogger
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.webview.viewmodels.LPCViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils

class WebPhase3Fragment : HiltWebViewFragmentAlt() {
    /**
     * Scoped to this fragment, so the same view model instance outlives configuration changes of
     * the fragment.
     */
    private val viewModel: LPCViewModel by viewModels()

    companion object {
        // The bundle becomes the fragment arguments, which onViewCreated passes to loadFromBundle.
        fun newInstance(bundle: Bundle): WebPhase3Fragment {
            val fragment = WebPhase3Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showChatDialog() {
        // Only records an analytics state and shows nothing; the chat sub-category string is
        // passed as both the first and the last label.
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_lpc_chat),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.sub_category_lpc_chat)
        )
    }

    private fun finishWithResult(intent: Intent) {
        // Every call is null-safe, so when the fragment is detached nothing happens; the keyboard
        // is hidden before the activity closes.
        activity?.let { AppUtils.hideKeyboard(it) }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /** Configures the WebView: settings, client and JavaScript bridge. */
    private fun setupWebView() {
        val webView = requireView().findViewById<WebView>(ViewIds.wvLivePersonChat)

        webView.settings.apply {
            setSupportZoom(false)
            javaScriptEnabled = true
        }

        // Passing true also clears disk cache files, so the page is fetched fresh on each setup.
        webView.clearCache(true)

        // The progress indicator shows before the first load and is hidden again in
        // onPageFinished.
        startProgress()

        // Remote debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                hideProgressBar()
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                startProgress()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request returns false, leaving the load to the WebView's default
                // handling.
                val url = request?.url ?: return false
                DebugLogger.logWarning("ParentPresenter", "Url Changed to: $url")
                return loadHttpsUrl(view, url.toString())
            }

            // Loads https URLs of the chat page's host inside this WebView and opens other https
            // sites outside the app; anything else is left to the default handling
            private fun loadHttpsUrl(view: WebView?, url: String?): Boolean {
                return if (url?.startsWith("https") == true) {
                    if (Uri.parse(url).host == Uri.parse(viewModel.url.value?.first.orEmpty()).host) {
                        view?.loadUrl(url)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                    // Returning true tells the WebView the navigation was handled, so it does not
                    // load the URL a second time.
                    true
                } else {
                    false
                }
            }
        }

        attachWebView(webView)

        // Add JavaScript interface for calling native methods from JavaScript
        webView.addJavascriptInterface(JsBridge(viewModel), "expressPayStateHandler")
    }

    private fun loadChatUrl(url: String) {
        val webView = requireView().findViewById<WebView>(ViewIds.wvLivePersonChat)
        webView.loadUrl(url)
    }

    /** Observes ViewModel url/intent and updates UI/navigation accordingly. */
    private fun observeViewModel() {
        viewModel.url.observe(viewLifecycleOwner) { pair ->
            if (viewLifecycleOwner.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED) {
                loadChatUrl(pair.first)
            }
        }
        viewModel.intent.observe(viewLifecycleOwner) { intent ->
            if (viewLifecycleOwner.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED) {
                finishWithResult(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_person_chat, container, false)
    }

    override fun onDestroyView() {
        // The view still exists because super has not run yet, so the bridge can be detached
        // before teardown.
        val webView = requireView().findViewById<WebView>(ViewIds.wvLivePersonChat)
        webView.removeJavascriptInterface("expressPayStateHandler")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are loaded before observers and WebView setup, because loadHttpsUrl reads the
        // url value for its host check.
        viewModel.loadFromBundle(arguments)
        showChatDialog()
        observeViewModel()
        setupWebView()
    }

    /**
     * JavaScript bridge between the WebView and native code. Handles messages
     * from JavaScript via postMessage.
     */
    private class JsBridge(private val viewModel: LPCViewModel) {
        @JavascriptInterface
        fun postMessage(message: String) {
            try {
                when {
                    // Matching is exact and case-sensitive: "approved" in lower case falls through
                    // to onChatError.
                    message == "Approved" -> viewModel.onChatComplete()
                    message == "Disapproved" -> viewModel.onChatCancel()
                    else -> viewModel.onChatError()
                }
            } catch (e: Exception) {
                // Failures while handling a message are ignored
            }
        }
    }
}
