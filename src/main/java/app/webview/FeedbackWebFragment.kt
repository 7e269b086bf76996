/*
 * Loads the "URL" argument into a JavaScript-enabled web view and keeps every followed link inside
 * it. The progress bar is shown on view creation and on each page start, and hidden when a page
 * finishes. Page starts and intercepted links are logged under the tag from getLogTag.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging.DebugLogger
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds

class FeedbackWebFragment : BaseWebFragment() {

    companion object Factory {
        fun create(bundle: Bundle?): FeedbackWebFragment {
            return FeedbackWebFragment().apply {
                arguments = bundle
            }
        }

        /**
         * Inside the companion, tag resolves to the private constant below, not to the fragment's
         * own tag property.
         */
        fun getLogTag() = tag

        private const val tag = "FeedbackWebFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startProgress()
        view.findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true

        view.findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startProgress()
                DebugLogger.logDebug(getLogTag(), "Changed Url: $url")
            }

            // Any request with a URL is loaded again into this same web view and consumed by
            // returning true, so links never leave it. Only a null request returns false, leaving
            // it to the WebView's default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                uri?.let {
                    DebugLogger.logDebug(getLogTag(), "Overriding Url: $uri")
                    // Each reload triggers onPageStarted again, which restarts the progress bar
                    // and logs the new URL.
                    requireView().findViewById<WebView>(ViewIds.webView).loadUrl(uri.toString())
                    return true
                }

                return false
            }
        }

        attachWebView(view.findViewById<WebView>(ViewIds.webView))
        // A missing "URL" argument becomes an empty string.
        view.findViewById<WebView>(ViewIds.webView).loadUrl(arguments?.getString("URL").orEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
