/*
 * Loads the "URL" argument into a web view with JavaScript, DOM storage, script-opened windows and
 * third-party cookies enabled and caching off. A progress bar is shown while loading, except when
 * the "ToolBar" argument equals the chat_with_us string. The pageLoaded flag, set on the first
 * page start, decides whether a page finish loads the URL again.
 */
package app.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds

class ChatWebFragment : BaseWebFragment() {

    companion object Factory {
        fun create(bundle: Bundle?): ChatWebFragment {
            return ChatWebFragment().apply {
                arguments = bundle
            }
        }
    }

    private var pageLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both progress overrides toggle the layout's progressBar view and do nothing when the view
     * isn't attached.
     */
    override fun startProgress() {
        if (isViewAttached()) {
            view?.findViewById<View>(ViewIds.progressBar)?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            view?.findViewById<View>(ViewIds.progressBar)?.visibility = View.GONE
        }
    }

    @SuppressLint
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "ToolBar" argument is null, which never equals the string, so the progress bar
        // is shown.
        if (requireArguments().getString("ToolBar") != getString(R.string.chat_with_us)) {
            startProgress()
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(requireView().findViewById(ViewIds.webView), true)
        requireView().findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // isAdded is checked first because getString needs the fragment attached to a
                // context.
                if (isAdded && arguments!!.getString("ToolBar") !=
                    getString(R.string.chat_with_us)) {
                    hideProgressBar()
                }
                // Loads the URL again only when a finish arrives before any start was recorded.
                // After the first onPageStarted this branch is never taken.
                if (!pageLoaded && null != view) {
                    view.loadUrl(arguments?.getString("URL").orEmpty())
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLoaded = true
            }
        }
        attachWebView(requireView().findViewById(ViewIds.webView))
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        // Lets page scripts open windows without a user gesture.
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.domStorageEnabled = true
        // LOAD_NO_CACHE sends every load to the network instead of using cached copies.
        requireView().findViewById<WebView>(ViewIds.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // A missing "URL" argument becomes an empty string, which is passed to loadUrl as it is.
        requireView().findViewById<WebView>(ViewIds.webView).loadUrl(arguments?.getString("URL").orEmpty())
    }
}
